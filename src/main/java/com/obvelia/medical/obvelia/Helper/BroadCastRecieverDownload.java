/*
 * Handles the actions broadcast from video download notifications. "downloadVideo" and
 * "pauseVideo" look up the stored URL for the notification id and change the download's stop
 * reason in DemoDownloadService. "clearVideo" cancels all of the app's notifications.
 */
package com.obvelia.medical.obvelia.Helper;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadService;
import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseHandlerVideo;
import com.obvelia.medical.obvelia.video.adapter.DemoDownloadService;

public class BroadCastRecieverDownload extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The notId extra is the key used by DatabaseHandlerVideo.getUrl to find the video's
        // stored URL.
        String notificationId =intent.getStringExtra("notId");
        switch (intent.getAction()) {

            case "downloadVideo":
                Log.e("resumeV","resumeV");
                getUrl(notificationId,0,context);
                break;
            case "pauseVideo":
                Log.e("pauseV","pauseV");
                getUrl(notificationId,1,context);
                break;
            case "clearVideo":
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancelAll();
                break;

        }
    }
    /**
     * type 0 resumes the download and any other value pauses it; a null or empty stored URL leaves
     * the download unchanged.
     */
    public void getUrl(String notificationId,int type,Context context){
        DatabaseHandlerVideo db = new DatabaseHandlerVideo();
        String url = db.getUrl(notificationId);
        if(url!= null){
            if(!url.equals("")){
                SharedPreferences sharedPreferences = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
                String key = sharedPreferences.getString(Constant.apiKey,"");
                // Only the first 32 characters of the stored API key are passed as the key to
                // CommonForVolley.GetData.
                key = key.substring(0,32);
                // The trimmed path of the resulting URI is the download id, so it must equal the
                // id the download was started under or the stop reason reaches no download.
                Uri uri = Uri.parse(CommonForVolley.GetData(url,key));
                if(type==0){
                    // STOP_REASON_NONE clears any stop reason, letting the download manager resume
                    // the download.
                    DownloadService.sendSetStopReason(context,DemoDownloadService.class,uri.getPath().trim(),Download.STOP_REASON_NONE,false);
                }else{
                    // A nonzero stop reason such as 1 halts the download but keeps it queued, so a
                    // later resume can continue it.
                    DownloadService.sendSetStopReason(context,DemoDownloadService.class,uri.getPath().trim(),1,false);
                }
            }
        }
    }

}
