/*
 * Set-up shared by the Robolectric tests. Before each test it starts a StandInServer, takes the
 * DemoApplication and writes one server user's session into the app's preferences. After each test
 * it stops the server. Subclasses use waitFor, click and settle to drive the main looper while
 * network and background work finish on other threads.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;

import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.video.adapter.DemoApplication;

import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.StandInServer;

/**
 * Each test starts as a run of the app after login: the server stand-in running, the user, userId,
 * apiKey, AESKey, auth token and server setting stored.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected static final String EMAIL = "asha@obvelia.test";
    protected StandInServer server;
    protected DemoApplication app;
    protected SharedPreferences preferences;

    @Before
    public void startServerAndLogIn() throws Exception {
        // The address actually used is read back through url() in logIn and stored as the server
        // setting.
        server = new StandInServer(0);
        app = (DemoApplication) RuntimeEnvironment.getApplication();
        preferences = app.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
        // logIn reads server and preferences, so it must come after both are set.
        logIn(EMAIL);
        // A static flag, so it is reset in every test; otherwise a value left by an earlier test
        // would carry over.
        DemoApplication.background = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected JSONObject serverUser(String email) throws JSONException {
        // Throws JSONException when the email is not among the server's users.
        return server.data.getJSONObject("users").getJSONObject(email);
    }

    protected void logIn(String email) throws JSONException {
        JSONObject user = serverUser(email);
        // The stored user holds only email and courseID; courseID, userId and apiKey are copied
        // from the server's record. commit writes at once, before the test opens any screen.
        preferences.edit()
                .putString("user", new JSONObject().put("email", email).put("courseID", user.getInt("courseID")).toString())
                .putInt("userId", user.getInt("userId"))
                .putString(Constant.apiKey, user.getString("apiKey"))
                .putString("AESKey", server.data.getString("AESKey"))
                .putString(Constant.auth_token, "token-at-login")
                .putString(Constant.server, server.url())
                .commit();
    }

    /** Runs the main looper until the condition holds: Volley and AsyncTask work on other threads. */
    protected void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks, then sleeps 10 ms and idles the main looper. After 1000 failed checks, about ten
        // seconds plus the work done, the test fails with "timed out".
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A tap, and what it posts to the main looper. */
    protected void click(View view) {
        // performClick runs the listener directly; idling then runs whatever it posted to the main
        // looper.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets what is in flight arrive, for the checks that nothing (more) happens. */
    protected void settle() throws InterruptedException {
        // A fixed 300 ms pause and one looper pass, used before asserting that no further request,
        // toast or dialog appears.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
