/*
 * Tests that the application refreshes the stored auth token once after the app returns from the
 * background. The refresh is a verify-token request, and verifications() counts those in the
 * server log. The first test drives Activity_more through stop and restart with the process
 * lifecycle set up. The second test calls checkToken directly and sets DemoApplication.background
 * by hand before each call. It shows that no request goes out without a user id or token, and that
 * a refused answer leaves the token unchanged.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.video.adapter.DemoApplication;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Coming back to the app refreshes the auth token once. */
public class TokenRefreshTest extends AppTest {

    private int verifications() {
        return Collections.frequency(server.requests, "verify-token");
    }

    @Test
    public void comingBackRefreshesTheTokenOnce() throws Exception {
        // Sets up ProcessLifecycleOwner so the app hears when all its screens stop and start
        // again.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        ActivityController<Activity_more> more = Robolectric.buildActivity(Activity_more.class).setup();
        more.pause().stop();
        // ProcessLifecycleOwner delays its stop event by 700 ms, so that much main-looper time
        // must pass before background becomes true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(DemoApplication.background);

        more.restart().resume();
        // The stored token changes from token-at-login only once the refresh answer has been
        // saved.
        waitFor(() -> !preferences.getString(Constant.auth_token, "").equals("token-at-login"));
        assertEquals(serverUser(EMAIL).getString("token"), preferences.getString(Constant.auth_token, ""));
        // A pause and resume without going to the background must not ask again.
        more.pause().resume();
        settle();
        assertEquals(1, verifications());
        more.pause().stop().destroy();
    }

    @Test
    public void noRefreshWithoutUserIdOrTokenAndStatusFalseKeepsToken() throws Exception {
        preferences.edit().putInt("userId", 0).commit();
        // Every call is made with background set, so only the missing user id or token can stop
        // the request.
        DemoApplication.background = true;
        app.checkToken();
        preferences.edit().putInt("userId", 7).remove(Constant.auth_token).commit();
        DemoApplication.background = true;
        app.checkToken();
        settle();
        assertEquals(0, verifications());

        // The token is back but the api key is not this user's, so the server refuses and the
        // stored token must stay.
        preferences.edit().putString(Constant.auth_token, "token-at-login").putString(Constant.apiKey, "not-the-users-api-key-0000000000000").commit();
        DemoApplication.background = true;
        app.checkToken();
        waitFor(() -> verifications() == 1);
        settle();
        assertEquals("token-at-login", preferences.getString(Constant.auth_token, ""));
    }
}
