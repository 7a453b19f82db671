/*
 * Builds ListScreen, Analysis and SolutionsDisplay through Robolectric and checks the rows their
 * ListViews hold after the server answers. Each screen gets its list type or id as an intent
 * extra. waitForList then waits until the screen's root ListView has an adapter with two rows, and
 * the tests read rows from that adapter. The Analysis test follows a row click into the intent it
 * starts and builds SolutionsDisplay from that intent. The middle test feeds BackgroundOperation
 * an answer that is not JSON and only requires that nothing throws.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.obvelia.medical.obvelia.Helper.BackgroundOperation;
import com.obvelia.medical.obvelia.testSeries.Analysis;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The owners' BackgroundOperations fill the lists that their screens show. */
public class ListsTest extends AppTest {

    private ListView waitForList(Activity screen) throws InterruptedException {
        // Takes the first child of the content frame as the list, so the screen's layout root must
        // be the ListView itself; any other root fails the cast.
        ListView list = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        // The null check has to come first, since the adapter can still be missing when the wait
        // begins.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        return list;
    }

    @Test
    public void listScreensShowWhatTheServerAnswers() throws Exception {
        // Each pair is a list type, sent as the "type" extra, and the text that the first row of
        // that list should show.
        String[][] lists = {{"packagesDirect", "Premium 6 months - 4999"}, {"blog", "How to plan revision"}, {"srp", "Dr. Mehta (Psychiatry)"}};
        for (String[] list : lists) {
            Activity screen = Robolectric.buildActivity(ListScreen.class, new Intent().putExtra("type", list[0])).setup().get();
            assertEquals(list[1], waitForList(screen).getAdapter().getItem(0).toString());
        }
    }

    @Test
    public void answerThatIsNotJsonLeavesTheListsAsTheyAre() throws Exception {
        for (String type : new String[]{"packagesDirect", "blog", "srp"}) {
            // get() waits for the operation to end. The test passes as long as neither it nor the
            // main-looper work below throws.
            new BackgroundOperation(type).execute("<html>Bad Gateway</html>").get();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void analysisShowsSolutionsAndHandsThemToSolutionsDisplay() throws Exception {
        Activity analysis = Robolectric.buildActivity(Analysis.class, new Intent().putExtra("id", "12")).setup().get();
        ListView solutions = waitForList(analysis);
        assertEquals("First-line drug for bipolar mania?\nLithium", solutions.getAdapter().getItem(0).toString());
        solutions.performItemClick(null, 1, 1);
        // Robolectric records started activities without launching them, so the intent is taken
        // from the shadow application and the screen is built from it by hand.
        Intent display = shadowOf(app).getNextStartedActivity();
        ListView shown = waitForList(Robolectric.buildActivity(SolutionsDisplay.class, display).setup().get());
        assertEquals("Drug needing blood counts?\nClozapine", shown.getAdapter().getItem(1).toString());
    }
}
