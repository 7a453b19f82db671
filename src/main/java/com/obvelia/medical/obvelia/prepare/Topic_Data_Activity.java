/*
 * Shows the footer layout under the title "Prepare" and hands itself to FooterHelper for the
 * footer's controls.
 */
package com.obvelia.medical.obvelia.prepare;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.obvelia.medical.obvelia.FooterHelper;
import com.obvelia.medical.obvelia.R;

public class Topic_Data_Activity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Prepare");
        setContentView(R.layout.activity_footer);
        // Runs after setContentView, so the footer layout is already in place when FooterHelper
        // gets the activity.
        new FooterHelper().listenFooterControls(this);
    }
}
