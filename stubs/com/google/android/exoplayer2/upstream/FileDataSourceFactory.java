/*
 * Stand-in for ExoPlayer 2.11's FileDataSourceFactory, which 2.19.1 no longer has: it hands on to
 * 2.19.1's FileDataSource.Factory.
 */
package com.google.android.exoplayer2.upstream;

public final class FileDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return new FileDataSource.Factory().createDataSource();
    }
}
