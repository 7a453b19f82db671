/*
 * Fills its list in two steps, driven by a BackgroundOperation of type solutionDisplay: checkData
 * parses the extra into Solution models, and setCheckData shows them. The operation reaches this
 * screen through its public solutionsDisplay field, which is set before execute().
 */
package com.obvelia.medical.obvelia;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.obvelia.medical.obvelia.Helper.BackgroundOperation;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.model.Solution;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The solutions that Analysis hands on (extra "solutions", as JSON text).
 */
public class SolutionsDisplay extends FragmentActivity {

    ListView list;
    ArrayList<Solution> solutions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        BackgroundOperation backgroundOperation = new BackgroundOperation("solutionDisplay");
        // Set before execute() so the operation can call back into this screen.
        backgroundOperation.solutionsDisplay = this;
        backgroundOperation.execute();
    }

    public void checkData() {
        try {
            // Each JSON object becomes a Solution through its constructor reference.
            solutions = VolleyOperations.getList(new JSONArray(getIntent().getStringExtra("solutions")), Solution::new);
        } catch (JSONException e) {
            // Bad JSON gives an empty list, so setCheckData still has a list that isn't null.
            solutions = new ArrayList<>();
        }
    }

    public void setCheckData() {
        // Must run after checkData. Each row shows a Solution's toString().
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, solutions));
    }
}
