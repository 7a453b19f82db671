/*
 * Runs off the main thread to turn the mcqTabValues array from a server response into a string and
 * store it through the owner's database handler, then asks the owner to refresh on the main
 * thread. Each constructor sets exactly one owner, a related-videos fragment or a test screen. The
 * caller must assign response before execute, since doInBackground reads it.
 */
package com.obvelia.medical.obvelia.video.adapter;

import android.content.Context;
import android.os.AsyncTask;

import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.MCQBankTakeTest;

import org.json.JSONObject;

public class BackgroundOperationsRelated extends AsyncTask<String, String, String> {


    /**
     * Only "insert" does database work; any other value goes straight to the refresh in
     * onPostExecute.
     */
    String type = "";
    RelatedVideoFragment relatedVideoFragment;
    MCQBankTakeTest mcqBankTakeTest;
    /**
     * If left null, getJSONArray throws inside the try, the error is swallowed, and the refresh
     * still runs on old data.
     */
    public JSONObject response;
    Context context;

    public BackgroundOperationsRelated(RelatedVideoFragment relatedVideoFragment, String type, Context context) {
        this.relatedVideoFragment = relatedVideoFragment;
        this.context = context;
        this.type = type;

    }

    public BackgroundOperationsRelated(MCQBankTakeTest mcqBankTakeTest, String type, Context context) {
        this.mcqBankTakeTest = mcqBankTakeTest;
        this.context = context;
        this.type = type;

    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(final String... data) {

        // Calling equals on the literal keeps a null type from throwing.
        if ("insert".equals(type)) {
            try {
                VolleyOperations volleyOperations = new VolleyOperations();
                if (relatedVideoFragment != null) {
                    String jsonObject = volleyOperations.getMcqTabValues(response.getJSONArray("mcqTabValues"), relatedVideoFragment.parentSubjectId);
                    if (relatedVideoFragment != null && relatedVideoFragment.databaseHandlerPrepare != null) {
                        relatedVideoFragment.databaseHandlerPrepare.insertMcqTabValues(relatedVideoFragment.parentSubjectId, jsonObject, relatedVideoFragment.languageID);
                    }
                }
                if (mcqBankTakeTest != null) {
                    String jsonObject = volleyOperations.getMcqTabValues(response.getJSONArray("mcqTabValues"), mcqBankTakeTest.parentSubjectId);
                    if (mcqBankTakeTest != null && mcqBankTakeTest.databaseHandlerPrepare != null) {
                        mcqBankTakeTest.databaseHandlerPrepare.insertMcqTabValues(mcqBankTakeTest.parentSubjectId, jsonObject, mcqBankTakeTest.languageID);
                    }
                }


            } catch (Exception e) {
            }
        }
        // The returned value is not read by onPostExecute.
        return "one";
    }

    @Override
    protected void onPostExecute(final String result) {

        // A fragment with no context is detached, so refreshing its views is skipped.
        if (relatedVideoFragment != null && relatedVideoFragment.getContext() != null) {
            relatedVideoFragment.setDataAfterApi();
        }
        if (mcqBankTakeTest != null && mcqBankTakeTest.getApplicationContext() != null) {
            mcqBankTakeTest.setDataAfterApi();
        }


    }

}
