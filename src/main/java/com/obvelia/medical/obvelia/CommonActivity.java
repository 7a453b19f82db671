/*
 * Abstract screen base that ties every resume to the application's token check, and leaves the
 * layout and the update-app dialog to subclasses.
 */
package com.obvelia.medical.obvelia;

import androidx.fragment.app.FragmentActivity;

import com.obvelia.medical.obvelia.video.adapter.DemoApplication;

/**
 * Base of the screens that HelperVolley can ask to show the update-app dialog. Each resume checks
 * whether the auth token is due for a refresh.
 */
public abstract class CommonActivity extends FragmentActivity {

    /**
     * The token check runs after super.onResume(). The Application must be a DemoApplication, or
     * the cast throws ClassCastException.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((DemoApplication) getApplication()).checkToken();
    }

    public abstract void Connection_Dialog_update_app();

    protected abstract int getLayoutResourceId();
}
