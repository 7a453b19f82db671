/*
 * Ties ExoPlayer's DownloadService to the app's single DownloadManager, with no scheduler and no
 * notification.
 */
package com.obvelia.medical.obvelia.video.adapter;

import android.app.Notification;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadService;
import com.google.android.exoplayer2.scheduler.Scheduler;

import java.util.List;

/**
 * Runs the downloads of DemoApplication's download manager. It shows no foreground notification of
 * its own, so getForegroundNotification is never asked.
 */
public class DemoDownloadService extends DownloadService {

    public DemoDownloadService() {
        // FOREGROUND_NOTIFICATION_ID_NONE tells DownloadService not to run as a foreground
        // service.
        super(FOREGROUND_NOTIFICATION_ID_NONE);
    }

    @Override
    protected DownloadManager getDownloadManager() {
        // The manager lives on the application object, so every service instance drives the same
        // one; the cast requires the app class to be DemoApplication.
        return ((DemoApplication) getApplication()).getDownloadManager();
    }

    @Override
    protected Scheduler getScheduler() {
        // Returning null means no Scheduler is used to restart the service for pending downloads.
        return null;
    }

    @Override
    protected Notification getForegroundNotification(List<Download> downloads, int notMetRequirements) {
        return null;
    }
}
