/*
 * Stand-in for ExoPlayer 2.11's CacheDataSourceFactory, which 2.19.1 no longer has: it hands on to
 * 2.19.1's CacheDataSource.Factory. A null cacheWriteDataSinkFactory makes the source read only.
 */
package com.google.android.exoplayer2.upstream.cache;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSource;

public final class CacheDataSourceFactory implements DataSource.Factory {

    private final CacheDataSource.Factory factory;

    /**
     * A null upstreamFactory is accepted, unlike 2.11, whose createDataSource threw; sources then
     * read the cache only.
     */
    public CacheDataSourceFactory(Cache cache, DataSource.Factory upstreamFactory, DataSource.Factory cacheReadDataSourceFactory,
            @Nullable DataSink.Factory cacheWriteDataSinkFactory, int flags, @Nullable CacheDataSource.EventListener eventListener) {
        factory = new CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(upstreamFactory)
                .setCacheReadDataSourceFactory(cacheReadDataSourceFactory)
                .setCacheWriteDataSinkFactory(cacheWriteDataSinkFactory)
                .setFlags(flags)
                .setEventListener(eventListener);
    }

    @Override
    public CacheDataSource createDataSource() {
        return factory.createDataSource();
    }
}
