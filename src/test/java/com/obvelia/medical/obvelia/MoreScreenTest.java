/*
 * Runs Activity_more through its lifecycle against the test server. On the first open a progress
 * bar shows until the profile answer is stored through DatabaseOperationsMain. Later opens start
 * with the bar hidden and make a single drawer4.php request. Other tests cover an answer without
 * the profile list, having no stored user, and a failing request. The last test clicks every
 * footer tab on each of the four main screens. Each controller is paused, stopped and destroyed at
 * the end of its part.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseOperationsMain;
import com.obvelia.medical.obvelia.prepare.Topic_Data_Activity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The More screen's profile, and the footer. */
public class MoreScreenTest extends AppTest {

    @Test
    public void profileIsFetchedOnceThenRefreshedSilently() throws Exception {
        // Only create() has run here, so the bar is checked before the screen starts and loads.
        ActivityController<Activity_more> first = Robolectric.buildActivity(Activity_more.class).create();
        assertEquals(View.VISIBLE, first.get().progressBar.getVisibility());
        first.start().resume().visible();
        waitFor(() -> first.get().progressBar.getVisibility() == View.GONE);
        DatabaseOperationsMain database = new DatabaseOperationsMain();
        assertEquals("Asha Rao", database.getMyUserProfile().myUserProfileData.getJSONObject(0).getString("name"));
        // The stored course name keeps its icon file after the .::. separator.
        assertEquals("Neurology.::.course-neurology.png", database.getListOfCourses().get(1).getName());
        assertNull(ShadowDialog.getLatestDialog());
        first.pause().stop().destroy();

        // Clearing the log lets the second open be checked for exactly one request.
        server.requests.clear();
        ActivityController<Activity_more> again = Robolectric.buildActivity(Activity_more.class).setup();
        // A profile is already stored, so the second open starts with the bar already gone.
        assertEquals(View.GONE, again.get().progressBar.getVisibility());
        waitFor(() -> server.requests.size() == 1);
        settle();
        assertEquals(Collections.singletonList("drawer4.php"), server.requests);
        again.pause().stop().destroy();
    }

    @Test
    public void answerWithoutMyListStoresNothingAndNoUserSendsNothing() throws Exception {
        // Signs in as another user whose answer has no profile list: the bar still goes away, but
        // getMyUserProfile stays null.
        logIn("ravi@obvelia.test");
        ActivityController<Activity_more> more = Robolectric.buildActivity(Activity_more.class).setup();
        waitFor(() -> more.get().progressBar.getVisibility() == View.GONE);
        assertNull(new DatabaseOperationsMain().getMyUserProfile());
        more.pause().stop().destroy();

        // With no stored user, no request is sent at all, and the bar stays visible because no
        // answer ever comes to hide it.
        preferences.edit().remove("user").commit();
        server.requests.clear();
        ActivityController<Activity_more> noUser = Robolectric.buildActivity(Activity_more.class).setup();
        settle();
        assertEquals(0, server.requests.size());
        assertEquals(View.VISIBLE, noUser.get().progressBar.getVisibility());
        noUser.pause().stop().destroy();
    }

    @Test
    public void failedFirstLoadHidesTheProgressBarAndSaysSo() throws Exception {
        // Removing the signed-in user from the server data makes the profile request fail.
        server.data.getJSONObject("users").remove(EMAIL);
        ActivityController<Activity_more> more = Robolectric.buildActivity(Activity_more.class).setup();
        waitFor(() -> more.get().progressBar.getVisibility() == View.GONE);
        assertEquals("Something went wrong,please try again later", ShadowToast.getTextOfLatestToast());
        more.pause().stop().destroy();
    }

    @Test
    public void footerTabsOpenTheirScreensFromEachScreen() {
        // screens and tabs line up by index, so tab i must start screens[i], even from that same
        // screen.
        Class<?>[] screens = {MainActivity.class, Topic_Data_Activity.class, LiveClasses.class, Activity_more.class};
        int[] tabs = {R.id.footer_layout_home_image_view_linear, R.id.footer_layout_home_prepare_view_linear,
                R.id.footer_layout_live_classes_view_linear, R.id.footer_layout_profile_image_view_linear};
        for (Class<?> screen : screens) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup();
            for (int i = 0; i < tabs.length; i++) {
                controller.get().findViewById(tabs[i]).performClick();
                // getNextStartedActivity also consumes the intent, so each click is checked on its
                // own.
                assertEquals(screens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            }
            controller.pause().stop().destroy();
        }
    }
}
