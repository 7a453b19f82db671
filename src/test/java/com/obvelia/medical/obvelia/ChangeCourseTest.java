/*
 * Seeds the local store with the server user's course list, opens MainActivity and taps Change
 * Course. The tests then work on the list inside the dialog that appears. A successful tap must
 * update three places: the stored user, the server's record and the selected row of the courses
 * table. It must then restart Home. A failure must show a toast and change none of the three.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseOperationsMain;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Changing the course from the home screen. */
public class ChangeCourseTest extends AppTest {

    private Dialog dialog;
    private ListView courses;

    @Before
    public void openDialog() throws Exception {
        JSONArray myList = serverUser(EMAIL).getJSONArray("courses");
        // Only the course list matters here; the profile and tab arrays are passed empty.
        new DatabaseOperationsMain().insertMyUserProfile(new VolleyOperations().getMyUserProfile(new JSONArray(), new JSONArray(), myList), app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.change_course).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // The dialog's content view holds the course ListView as its first child.
        courses = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private View row(int position) {
        // Builds the row through the adapter with no view to recycle, giving a fresh row without a
        // layout pass.
        return courses.getAdapter().getView(position, null, courses);
    }

    private int selectedCourse() {
        // Returns the id the local table marks selected. moveToFirst needs a row there, or getInt
        // throws. try-with-resources closes the cursor.
        try (Cursor cursor = app.getDatabase().rawQuery("SELECT id FROM courses WHERE selected = 1", null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    @Test
    public void tappingACourseStoresItAndRestartsHome() throws Exception {
        // Row 1 is the second course, Neurology, with id 2; course 1 starts selected, matching the
        // user's stored courseID.
        View neurology = row(1);
        assertEquals("Neurology", ((TextView) neurology.findViewById(R.id.option)).getText());
        assertEquals(R.drawable.logo, shadowOf(((ImageView) neurology.findViewById(R.id.image)).getDrawable()).getCreatedFromResId());
        assertEquals(1, selectedCourse());

        neurology.findViewById(R.id.layout).performClick();
        // The dialog closing marks the end of the change, so the user, server and table checks
        // come after it.
        waitFor(() -> !dialog.isShowing());
        assertEquals(2, new DataHandlerUser().getUser(app).getCourseId());
        assertEquals(2, serverUser(EMAIL).getInt("courseID"));
        assertEquals(2, selectedCourse());
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void serverErrorAndNoNetworkEachToastAndChangeNothing() throws Exception {
        // Removing the user from the server data makes the course request fail.
        server.data.getJSONObject("users").remove(EMAIL);
        row(1).findViewById(R.id.layout).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Something went wrong,please try again later", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new DataHandlerUser().getUser(app).getCourseId());
        assertEquals(1, selectedCourse());

        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Requests are cleared first, so the zero count below counts only this tap. Without a
        // network the toast appears at once, with no wait.
        server.requests.clear();
        row(0).findViewById(R.id.layout).performClick();
        assertEquals("No Internet Connection Found", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(0, server.requests.size());
        assertTrue(dialog.isShowing());
    }
}
