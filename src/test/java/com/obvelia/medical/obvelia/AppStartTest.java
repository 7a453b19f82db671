/*
 * Runs MainActivity through create, start and resume, and collects every visible text in view-tree
 * order. It then compares the result with the expected launcher labels.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: the app (DemoApplication, then the launcher MainActivity) under
 * Robolectric, printing what the launcher screen shows.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsFooterAndChangeCourse() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        StringBuilder screen = new StringBuilder();
        // Starting at the decor view covers the whole window, not only the content layout.
        texts(controller.get().getWindow().getDecorView(), screen);
        System.out.println("Launcher screen (MainActivity) shows:" + screen);
        assertEquals(" [Change Course] [⌂] [Home] [✎] [Prepare] [▶] [Live Classes] [☰] [More] [Obvelia]", screen.toString());
        // Ends the activity's lifecycle so nothing from it lingers into later tests.
        controller.pause().stop().destroy();
    }

    /**
     * Depth-first, parent before children. Each visible TextView adds " [text]", so two labels
     * give " [A] [B]", with the leading space the expected string has.
     */
    private void texts(View view, StringBuilder screen) {
        if (view instanceof TextView && view.isShown()) {
            screen.append(" [").append(((TextView) view).getText()).append("]");
        }
        // The instanceof check in the loop condition ends the loop at once for leaf views.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), screen);
        }
    }
}
