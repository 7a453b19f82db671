/*
 * Shows the cached names at once from DatabaseHandlerPrepare, then asks the server through
 * VolleyOperations. A success hands the answer to BackgroundOperationsRelated with the action
 * insert. setDataAfterApi is public, so the refreshed table can be shown again from outside this
 * class.
 */
package com.obvelia.medical.obvelia;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseHandlerPrepare;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.video.adapter.BackgroundOperationsRelated;

import org.json.JSONObject;

/**
 * The MCQ tab values of the subject in the extra "id" and the language in "languageID": what is
 * stored, then what the server answers.
 */
public class MCQBankTakeTest extends FragmentActivity {

    public String parentSubjectId;
    public String languageID;
    /**
     * Built before setDataAfterApi is first called, because that method reads it.
     */
    public DatabaseHandlerPrepare databaseHandlerPrepare;
    TextView tabValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabValues = new TextView(this);
        setContentView(tabValues);
        parentSubjectId = getIntent().getStringExtra("id");
        languageID = getIntent().getStringExtra("languageID");
        databaseHandlerPrepare = new DatabaseHandlerPrepare();
        // Runs before the request, so stored values show while the network call is pending; with
        // nothing stored, the view starts empty.
        setDataAfterApi();
        new VolleyOperations().requestMcqTabValues(this, parentSubjectId, languageID, new IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                // The task gets the activity, the insert action and the application context; the
                // response is assigned to its field before execute().
                BackgroundOperationsRelated backgroundOperationsRelated = new BackgroundOperationsRelated(MCQBankTakeTest.this, "insert", getApplicationContext());
                backgroundOperationsRelated.response = response;
                backgroundOperationsRelated.execute();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
            }
        });
    }

    public void setDataAfterApi() {
        // The names are joined one per line, so [A, B] shows A above B.
        tabValues.setText(TextUtils.join("\n", databaseHandlerPrepare.getMcqTabValues(parentSubjectId, languageID)));
    }
}
