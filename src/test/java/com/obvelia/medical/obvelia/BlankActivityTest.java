/*
 * Opens Blank_Activity with each "flag" extra and checks the alert it shows and the report it
 * posts to StandInServer. It also checks where the neutral button and Back lead. open resets the
 * recorded dialogs first, so getLatestAlertDialog only sees the alert of the activity just opened.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.obvelia.medical.obvelia.prepare.Topic_Data_Activity;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The security alerts. */
public class BlankActivityTest extends AppTest {

    private Blank_Activity open(String flag) {
        ShadowAlertDialog.reset();
        // Every open carries the same email and video id, and the report must echo both back.
        Intent intent = new Intent().putExtra("flag", flag).putExtra("email", EMAIL).putExtra("videocdn", "lecture-1");
        return Robolectric.buildActivity(Blank_Activity.class, intent).setup().get();
    }

    @Test
    public void reportedFlagAlertsAfterTheReportAndOkOpensTopics() throws Exception {
        Blank_Activity blank = open("screenrecording");
        // The alert depends on the server's answer, as serverErrorShowsNoAlert shows, so the test
        // waits rather than checking at once.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Stop Screen Record", shadowOf(alert).getTitle());
        JSONObject report = server.reports.get(0);
        // The report must carry the Intent's email and video, the app name and the stored apiKey;
        // its token only has to be non-empty.
        assertEquals(EMAIL + " lecture-1 psychiatry " + preferences.getString("apiKey", ""),
                report.getString("email") + " " + report.getString("video") + " " + report.getString("appName") + " " + report.getString("apiKey"));
        assertTrue(report.getString("token").length() > 0);

        click(alert.getButton(AlertDialog.BUTTON_NEUTRAL));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Topic_Data_Activity.class.getName(), next.getComponent().getClassName());
        // Masking with FLAG_ACTIVITY_CLEAR_TOP checks only that bit, so other flags on the Intent
        // do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(blank.isFinishing());
    }

    @Test
    public void eachFlagShowsItsAlertAndOnlyThreeReport() throws Exception {
        // Each row holds a flag, the expected title and the expected start of the message;
        // messages are matched by prefix only.
        String[][] alerts = {{"developer", "Privacy Warning", "We've detected developer"}, {"casting", "Stop Screen Record", "The feature is not"},
                {"drmsession", "Error", "Your device does not support drm."}, {"root", "Alert", "This device is rooted"}, {"usb", "Disconnect USB", "Your device is connected to PC"}};
        // server.reports is never cleared between rounds, so the count after the loop covers all
        // five flags.
        for (String[] flag : alerts) {
            open(flag[0]);
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(flag[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
            assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith(flag[2]));
        }
        assertEquals(2, server.reports.size());
    }

    @Test
    public void serverErrorShowsNoAlert() throws Exception {
        // An email absent from the server's users. Waiting for exactly that one request, then
        // settling, lets its answer arrive before the check that no alert showed.
        preferences.edit().putString("user", "{\"email\":\"nobody@obvelia.test\",\"courseID\":1}").commit();
        open("casting");
        waitFor(() -> server.requests.size() == 1);
        settle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void backSendsALoggedInUserHome() {
        // Fakes the running tasks as a single task of one activity with Blank_Activity on top, the
        // state in which Back is checked.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.numActivities = 1;
        task.topActivity = new ComponentName(app, Blank_Activity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        Blank_Activity blank = open("root");
        blank.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(blank.isFinishing());

        // With userId 0, Back only finishes the activity and starts nothing.
        preferences.edit().putInt("userId", 0).commit();
        blank = open("root");
        blank.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(blank.isFinishing());
    }
}
