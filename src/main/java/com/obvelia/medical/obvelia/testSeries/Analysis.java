/*
 * Posts the user's parameters plus the test id to the solutions endpoint, then parses and lists
 * the answer. On success the response and this activity are handed to a BackgroundOperation tagged
 * "solutions". insertResponseBackground fills both solutionsArray and solutions. setSolutions
 * reads both, so it must run after insertResponseBackground. The fields are therefore the state
 * shared between the network callback, the parsing step and the list display.
 */
package com.obvelia.medical.obvelia.testSeries;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.obvelia.medical.obvelia.Helper.BackgroundOperation;
import com.obvelia.medical.obvelia.Helper.HelperVolley;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.SolutionsDisplay;
import com.obvelia.medical.obvelia.model.Solution;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The solutions of the test whose id is the extra "id"; a tap opens them in SolutionsDisplay.
 */
public class Analysis extends FragmentActivity {

    ListView list;
    /**
     * Kept as raw JSON as well as parsed, because a tap forwards the whole array as a string.
     */
    JSONArray solutionsArray;
    ArrayList<Solution> solutions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        IResult mResultCallback = new IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                // The task receives the activity and the response through its fields, set before
                // execute so it has them when it runs.
                BackgroundOperation backgroundOperation = new BackgroundOperation("solutions");
                backgroundOperation.analysis = Analysis.this;
                backgroundOperation.response = response;
                backgroundOperation.execute();
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
            }
        };
        HashMap<String, String> params = VolleyOperations.getUserParams(this);
        // getStringExtra returns null when the launching Intent has no "id", and HashMap stores
        // that null as testID.
        params.put("testID", getIntent().getStringExtra("id"));
        new HelperVolley(mResultCallback, this).postDataVolleyJsonParams("POSTCALL", "https://web.learnhub.example/solutions", params);
    }

    public void insertResponseBackground(JSONObject response) {
        solutionsArray = response.optJSONArray("solutions");
        solutions = VolleyOperations.getList(solutionsArray, Solution::new);
    }

    public void setSolutions() {
        // simple_list_item_1 shows each Solution's toString, so every row holds the question and
        // answer on two lines.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, solutions));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is not read: every row opens SolutionsDisplay with the whole array as
                // JSON text.
                startActivity(new Intent(Analysis.this, SolutionsDisplay.class).putExtra("solutions", solutionsArray.toString()));
            }
        });
    }
}
