/*
 * Maps a notification's type string to an activity and starts it from the given activity.
 */
package com.obvelia.medical.obvelia.notification;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.obvelia.medical.obvelia.ListScreen;
import com.obvelia.medical.obvelia.MainActivity;
import com.obvelia.medical.obvelia.Treasures;
import com.obvelia.medical.obvelia.testSeries.Analysis;

public class NotificationHelper {

    /**
     * Opens the screen that type names (treasures, analysis, or the lists packagesDirect,
     * blog and srp; Home for any other) with the extras "type" and "id". The int is passed by the
     * callers and not read here.
     */
    public void nextIntent(String type, String id, Activity activity, int from, Context context) {
        // MainActivity is the default, so any type not matched below keeps this target.
        Intent intent = new Intent(context, MainActivity.class);
        // A switch on a String throws NullPointerException when type is null.
        switch (type) {
            case "treasures": intent.setClass(context, Treasures.class); break;
            case "analysis": intent.setClass(context, Analysis.class); break;
            case "packagesDirect":
            case "blog":
            case "srp": intent.setClass(context, ListScreen.class); break;
        }
        // The extras are added whatever the target is, so every screen can read "type" and "id".
        // The Intent is built with context but started through activity.
        activity.startActivity(intent.putExtra("type", type).putExtra("id", id));
    }
}
