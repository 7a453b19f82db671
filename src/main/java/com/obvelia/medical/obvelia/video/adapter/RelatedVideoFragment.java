/*
 * Builds a plain TextView and fills it at once from the local database. It then asks the server
 * for fresh MCQ tab values for the same subject and language. The reply goes to a
 * BackgroundOperationsRelated task tagged "insert", which is given this fragment. setDataAfterApi
 * reads the store again on every call, so calling it after an answer is stored shows the new
 * values.
 */
package com.obvelia.medical.obvelia.video.adapter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseHandlerPrepare;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;

import org.json.JSONObject;

/**
 * The MCQ tab values of the subject in the argument "id" and the language in "languageID", shown
 * beside a video: what is stored, then what the server answers.
 */
public class RelatedVideoFragment extends Fragment {

    public String parentSubjectId;
    public String languageID;
    public DatabaseHandlerPrepare databaseHandlerPrepare;
    TextView tabValues;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must exist before setDataAfterApi runs below, since that method writes into it.
        tabValues = new TextView(getContext());
        // requireArguments throws IllegalStateException when the fragment has no arguments; a
        // missing key gives a null id.
        parentSubjectId = requireArguments().getString("id");
        languageID = requireArguments().getString("languageID");
        databaseHandlerPrepare = new DatabaseHandlerPrepare();
        // Stored values show before the request goes out, so the text is not blank while waiting.
        setDataAfterApi();
        new VolleyOperations().requestMcqTabValues(getContext(), parentSubjectId, languageID, new IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                // The task gets the fragment, the mode "insert" and a context; its response field
                // is set before execute.
                BackgroundOperationsRelated backgroundOperationsRelated = new BackgroundOperationsRelated(RelatedVideoFragment.this, "insert", getContext());
                backgroundOperationsRelated.response = response;
                backgroundOperationsRelated.execute();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
            }
        });
        return tabValues;
    }

    public void setDataAfterApi() {
        // TextUtils.join puts one value per line, e.g. [A, B] becomes "A\nB"; an empty result
        // leaves the text empty.
        tabValues.setText(TextUtils.join("\n", databaseHandlerPrepare.getMcqTabValues(parentSubjectId, languageID)));
    }
}
