/*
 * Loads one of three server lists, chosen by the intent's type. The type with "Direct" removed
 * names the endpoint. The answer goes to a BackgroundOperation of the same type, and the result
 * comes back through the static show(). The static screen field is how show() reaches the list of
 * the most recently created ListScreen.
 */
package com.obvelia.medical.obvelia;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.obvelia.medical.obvelia.Helper.BackgroundOperation;
import com.obvelia.medical.obvelia.Helper.HelperVolley;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;

import java.util.List;

import org.json.JSONObject;

/**
 * The plans (extra "type" packagesDirect), blog (blog) and SRP faculty (srp) lists. The server's
 * answer is parsed by a BackgroundOperation of that type, whose helper calls show().
 */
public class ListScreen extends FragmentActivity {

    static ListScreen screen;
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        setContentView(list);
        // Set before the request goes out, so show() finds this screen when parsing finishes.
        screen = this;
        final String type = getIntent().getStringExtra("type");
        IResult mResultCallback = new IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                // The answer is passed on as text, and the BackgroundOperation does the parsing.
                new BackgroundOperation(type).execute(response.toString());
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {
            }
        };
        // Example: packagesDirect posts to the packages endpoint, while blog and srp are used
        // unchanged.
        new HelperVolley(mResultCallback, this).postDataVolleyJsonParams("POSTCALL",
                "https://web.learnhub.example/" + type.replace("Direct", ""), VolleyOperations.getUserParams(this));
    }

    public static void show(List<?> items) {
        // Before any ListScreen has been created, screen is null and the items are dropped.
        if (screen != null) {
            // Each row shows the item's toString().
            screen.list.setAdapter(new ArrayAdapter<>(screen, android.R.layout.simple_list_item_1, items));
        }
    }
}
