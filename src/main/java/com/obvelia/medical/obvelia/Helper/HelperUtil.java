/*
 * Builds the upsell dialog that screens such as Treasures show for premium content.
 */
package com.obvelia.medical.obvelia.Helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obvelia.medical.obvelia.ListScreen;

public class HelperUtil {

    /**
     * A dialog whose button opens the plans screen. The two ints are passed by the callers and not
     * read here.
     */
    public void showDialog(final Activity activity, String title, String message, String button, int type, int from) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The activity that was passed in both hosts the dialog and starts
                        // ListScreen with type packagesDirect, which ListScreen turns into its
                        // plans request.
                        activity.startActivity(new Intent(activity, ListScreen.class).putExtra("type", "packagesDirect"));
                    }
                })
                .show();
    }
}
