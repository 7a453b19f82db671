/*
 * Checks that MCQBankTakeTest and RelatedVideoFragment show a subject's MCQ tab values, joined by
 * newlines, and that the values are stored through DatabaseHandlerPrepare by subject id and
 * language. related() hosts the fragment in a bare FragmentActivity and passes the subject as its
 * "id" argument. The second test shows two things. An answer with no values leaves the stored ones
 * in place and on screen. A fragment removed before its answer arrives still gets the values
 * saved, but its view is not written.
 */
package com.obvelia.medical.obvelia;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseHandlerPrepare;
import com.obvelia.medical.obvelia.video.adapter.RelatedVideoFragment;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The owners store and show their subject's MCQ tab values. */
public class McqTabValuesTest extends AppTest {

    private RelatedVideoFragment related(String subject) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RelatedVideoFragment fragment = new RelatedVideoFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", subject);
        arguments.putString("languageID", "en");
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so getView() is already non-null when
        // this returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void ownersStoreAndShowTheirSubjectsValues() throws Exception {
        MCQBankTakeTest mcq = Robolectric.buildActivity(MCQBankTakeTest.class,
                new Intent().putExtra("id", "5").putExtra("languageID", "en")).setup().get();
        // The activity's tabValues text joins the values with a newline, here "Easy" and "Hard"
        // for subject 5.
        waitFor(() -> mcq.tabValues.getText().toString().equals("Easy\nHard"));
        assertEquals(Arrays.asList("Easy", "Hard"), new DatabaseHandlerPrepare().getMcqTabValues("5", "en"));

        TextView related = (TextView) related("6").getView();
        waitFor(() -> related.getText().toString().equals("Recall"));
    }

    @Test
    public void answerWithoutValuesKeepsStoredOnesAndDetachedFragmentIsNotRefreshed() throws Exception {
        // Keeps the original values so they can be put back for the second half of the test.
        JSONObject lists = server.data.getJSONObject("lists");
        JSONObject values = lists.getJSONObject("mcqTabValues");
        // An empty object makes the server's answer carry no tab values for any subject.
        lists.put("mcqTabValues", new JSONObject());
        // Seeds a stored value for subject 5 so the test can see it survive the empty answer.
        new DatabaseHandlerPrepare().insertMcqTabValues("5", "[{\"name\":\"Stored\"}]", "en");
        RelatedVideoFragment fragment = related("5");
        // One logged request shows the fragment has asked; settle then lets the answer be handled
        // before the text is read.
        waitFor(() -> server.requests.size() == 1);
        settle();
        assertEquals("Stored", ((TextView) fragment.getView()).getText().toString());

        lists.put("mcqTabValues", values);
        fragment = related("6");
        TextView view = (TextView) fragment.getView();
        // The fragment is removed while its request is still out, and the test keeps a reference
        // to its old view.
        fragment.getParentFragmentManager().beginTransaction().remove(fragment).commitNow();
        // A stored row for subject 6 proves the answer arrived and was saved even though the
        // fragment had gone.
        waitFor(() -> new DatabaseHandlerPrepare().getMcqTabValues("6", "en").size() == 1);
        settle();
        // Nothing wrote to the detached view, so its text is still empty.
        assertEquals("", view.getText().toString());
    }
}
