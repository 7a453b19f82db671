/*
 * Tests the app's ExoPlayer support through the application object. It covers a single
 * DownloadManager built over an action file it cannot read, that manager's settings and download
 * folder, and the renderers factory's extension mode. It also covers data-source factories that
 * read local files and the test server through the download cache. read() opens one factory's
 * source on a URI, reads it to the end as UTF-8 and always closes it.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSourceUtil;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** The player's data sources, renderers and download manager. */
public class PlayerSupportTest extends AppTest {

    private String read(DataSource.Factory factory, Uri uri) throws IOException {
        DataSource source = factory.createDataSource();
        try {
            source.open(new DataSpec(uri));
            return new String(DataSourceUtil.readToEnd(source), StandardCharsets.UTF_8);
        } finally {
            // close runs even when open or reading throws, so a failed read never leaves the
            // source open.
            source.close();
        }
    }

    @Test
    public void downloadManagerStartsOnceOverAnUnreadableActionFile() throws Exception {
        File actions = new File(app.getFilesDir(), "actions");
        // These bytes are not an action file the upgrade can read, so the manager has to come up
        // despite that failure.
        Files.write(actions.toPath(), new byte[]{0, 0, 0, 9});
        DownloadManager manager = app.getDownloadManager();
        // A second call must return the same manager, so it is built once and kept.
        assertSame(manager, app.getDownloadManager());
        // The unreadable file is deleted instead of being kept for another try.
        assertFalse(actions.exists());
        // The three values are joined so that one assertion covers them: one download at a time,
        // at least 150 retries, and no requirement flags.
        assertEquals("1 150 0", manager.getMaxParallelDownloads() + " " + manager.getMinRetryCount() + " " + manager.getRequirements().getRequirements());
        assertTrue(new File(app.getFilesDir(), "downloads").isDirectory());

        // DefaultRenderersFactory has no getter for extensionRendererMode, so reflection reads it;
        // passing true must still give EXTENSION_RENDERER_MODE_OFF.
        Field mode = DefaultRenderersFactory.class.getDeclaredField("extensionRendererMode");
        mode.setAccessible(true);
        assertEquals(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF, mode.getInt(app.buildRenderersFactory(true)));
    }

    @Test
    public void dataSourcesReadThroughTheDownloadCacheWithoutFillingIt() throws Exception {
        File clip = new File(app.getFilesDir(), "clip.bin");
        Files.write(clip.toPath(), "local clip".getBytes(StandardCharsets.UTF_8));
        assertEquals("local clip", read(app.buildDataSourceFactory(), Uri.fromFile(clip)));
        assertEquals(server.data.getJSONObject("lists").getJSONObject("blog").toString(), read(app.buildDataSourceFactory(), Uri.parse(server.url() + "/blog")));
        // Neither read above left a key in the download cache, so playback through the app's
        // factory never fills it.
        assertEquals(0, app.getDownloadCache().getKeys().size());

        // What a download put into the cache is read from it, even once the source is gone.
        read(new CacheDataSource.Factory().setCache(app.getDownloadCache()).setUpstreamDataSourceFactory(new FileDataSource.Factory()), Uri.fromFile(clip));
        // After the delete, the cached copy is the only place the text can come from.
        clip.delete();
        assertEquals("local clip", read(app.buildDataSourceFactory(), Uri.fromFile(clip)));
    }
}
