/*
 * Sets server.minVersion to 37 so that the answers mark the app out of date, then checks the
 * dialog that the asking screen shows. The dialog stays up on back. Its Update button opens the
 * market: link, or the web listing when nothing can handle that link. Blank_Activity, opened with
 * the developer flag, must show a dialog with the same button that cannot be canceled.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** An out-of-date answer shows the update-app dialog of the screen that asked. */
public class UpdateDialogTest extends AppTest {

    @Test
    public void outOfDateAnswerShowsUpdateDialog() throws Exception {
        server.minVersion = 37;
        Robolectric.buildActivity(Activity_more.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        TextView update = dialog.findViewById(R.id.ok);
        assertEquals("Update", update.getText());
        update.performClick();
        // Without activity checks Robolectric only records the intent, so the market: link is
        // tried first.
        assertEquals("market://details?id=com.obvelia.medical.obvelia", shadowOf(app).getNextStartedActivity().getDataString());

        // With nothing to handle market: links, the web listing opens.
        shadowOf(app).checkActivities(true);
        // With checkActivities on, starting an intent that nothing resolves throws. The market:
        // link therefore fails, and only this https listing, given a browser below, can open.
        Intent listing = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obvelia.medical.obvelia"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(listing, browser);
        update.performClick();
        assertEquals(listing.getData(), shadowOf(app).getNextStartedActivity().getData());

        // Clearing the recorded dialogs makes the wait below see only the next screen's dialog.
        ShadowDialog.reset();
        Robolectric.buildActivity(Blank_Activity.class, new Intent().putExtra("flag", "developer")).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
    }
}
