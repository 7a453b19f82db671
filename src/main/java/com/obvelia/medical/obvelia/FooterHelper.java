/*
 * Wires the four footer tabs of a screen so that each tap starts its target activity. The
 * one-argument form finds the tab views by id in the activity's layout, so that layout must
 * include the footer. It passes them, with the application context, to the five-argument form,
 * which binds one listener per tab.
 */
package com.obvelia.medical.obvelia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.obvelia.medical.obvelia.prepare.Topic_Data_Activity;

/**
 * Opens Home, Prepare, Live classes and More from the footer's four tabs.
 */
public class FooterHelper {

    public void listenFooterControls(Activity activity) {
        listenFooterControls(activity.findViewById(R.id.footer_layout_home_image_view_linear),
                activity.findViewById(R.id.footer_layout_home_prepare_view_linear),
                activity.findViewById(R.id.footer_layout_live_classes_view_linear),
                activity.findViewById(R.id.footer_layout_profile_image_view_linear),
                activity.getApplicationContext());
    }

    public void listenFooterControls(LinearLayout home, LinearLayout prepare, LinearLayout liveClasses, LinearLayout profile, Context context) {
        listen(home, MainActivity.class, context);
        listen(prepare, Topic_Data_Activity.class, context);
        listen(liveClasses, LiveClasses.class, context);
        listen(profile, Activity_more.class, context);
    }

    /**
     * The listener captures the screen class and the context as finals, so each tab keeps its own
     * target.
     */
    private void listen(LinearLayout tab, final Class<?> screen, final Context context) {
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is the application's, so the screen starts in a new task.
                context.startActivity(new Intent(context, screen).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        });
    }
}
