/*
 * Shows the shared footer layout under a Live Classes title, with its tabs wired through
 * FooterHelper.
 */
package com.obvelia.medical.obvelia;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public class LiveClasses extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Live Classes");
        setContentView(R.layout.activity_footer);
        new FooterHelper().listenFooterControls(this);
    }
}
