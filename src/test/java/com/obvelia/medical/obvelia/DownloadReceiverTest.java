/*
 * Stores two video rows and one queued download, then sends the download, pause and clear
 * broadcasts and checks their effect. broadcast returns the set-stop-reason command the receiver
 * sent to DemoDownloadService, or null if it sent none. waitForStopReason runs that command
 * through a real service instance. It then polls the download index until the stop reason matches.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.offline.DownloadService;
import com.obvelia.medical.obvelia.Helper.CommonForVolley;
import com.obvelia.medical.obvelia.video.adapter.DemoDownloadService;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The download notification's actions. */
public class DownloadReceiverTest extends AppTest {

    private static final String PATH = "/videos/lecture-1.mp4";
    private DownloadManager manager;

    @Before
    public void storeADownload() {
        String url = server.url() + PATH;
        // The encryption key is the first 32 characters of the stored apiKey; substring throws if
        // the key is shorter.
        String key = preferences.getString("apiKey", "").substring(0, 32);
        // Row 41 holds the encrypted URL of the queued download; row 42 has an empty URL.
        app.getDatabase().execSQL("INSERT INTO videos (notId, url) VALUES ('41', ?), ('42', '')", new Object[]{CommonForVolley.encrypt(url, key)});
        manager = app.getDownloadManager();
        // Added with stop reason 1, so resuming can be seen to change it to STOP_REASON_NONE.
        manager.addDownload(new DownloadRequest.Builder(PATH, Uri.parse(url)).build(), 1);
    }

    private Intent broadcast(String action, String notId) {
        app.sendBroadcast(new Intent(action).putExtra("notId", notId));
        // The receiver runs on the main looper, so it must be idled before reading the started
        // services.
        shadowOf(Looper.getMainLooper()).idle();
        Intent command;
        do { // the download manager's own restarts of the service are not this
            command = shadowOf(app).getNextStartedService();
        } while (command != null && !DownloadService.ACTION_SET_STOP_REASON.equals(command.getAction()));
        return command;
    }

    private void waitForStopReason(int stopReason, Intent command) throws Exception {
        ServiceController<DemoDownloadService> service = Robolectric.buildService(DemoDownloadService.class, command).create();
        manager.pauseDownloads(); // the service resumes them when it first starts; the test downloads nothing
        // startCommand(0, 1) passes the command to onStartCommand with flags 0 and start id 1;
        // destroy then ends the service.
        service.startCommand(0, 1).destroy();
        waitFor(() -> {
            try {
                Download download = manager.getDownloadIndex().getDownload(PATH);
                // getDownload gives null until the index holds the entry.
                return download != null && download.stopReason == stopReason;
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void resumeRestartsAndPauseStopsTheDownload() throws Exception {
        // Order matters: resuming clears the reason first, so the pause after it must set 1 again
        // rather than find it already set.
        waitForStopReason(Download.STOP_REASON_NONE, broadcast("downloadVideo", "41"));
        waitForStopReason(1, broadcast("pauseVideo", "41"));
    }

    @Test
    public void unknownOrEmptyUrlSendsNothingAndClearCancelsAll() {
        // Id 40 has no row and id 42 has an empty URL; neither may produce a stop-reason command.
        assertNull(broadcast("pauseVideo", "40"));
        assertNull(broadcast("downloadVideo", "42"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        notifications.notify(1, new Notification());
        notifications.notify(2, new Notification());
        // Clearing needs no notId and cancels every notification, here the two just posted.
        broadcast("clearVideo", null);
        assertEquals(0, shadowOf(notifications).size());
    }
}
