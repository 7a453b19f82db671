/*
 * Pages through the treasures read from DatabaseTreasures, building for each position a
 * FullViewWebview that gets this activity, its model, its content and its index. On first use the
 * table is empty, so the list is fetched with the user's parameters, inserted, read again and
 * paged; otherwise paging starts at once. Once the adapter is set, the pager jumps to the treasure
 * named by the extra id. The dialogs reuse the same goTo to jump to a typed number, and the
 * premium dialog opens the plans screen.
 */
package com.obvelia.medical.obvelia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.VolleyError;
import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseTreasures;
import com.obvelia.medical.obvelia.Helper.HelperUtil;
import com.obvelia.medical.obvelia.Helper.HelperVolley;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.model.TreasuresModel;
import com.obvelia.medical.obvelia.model.User;
import com.obvelia.medical.obvelia.treasures.fragments.FullViewWebview;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Pages through the stored treasures, one FullViewWebview each; with none stored they are fetched
 * from the server first. The extra "id" opens that treasure.
 */
public class Treasures extends FragmentActivity {

    /**
     * Read from the premiumUser preference; 0 when it was never stored.
     */
    public int premiumUser;
    public ArrayList<TreasuresModel> treasuresModels;
    public ViewPager pager;
    public User user;
    public DatabaseTreasures databaseTreasures;
    public String apiKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_treasures);
        pager = findViewById(R.id.pager);
        SharedPreferences preferences = getSharedPreferences(Constant.PREF_NAME, MODE_PRIVATE);
        premiumUser = preferences.getInt("premiumUser", 0);
        apiKey = preferences.getString(Constant.apiKey, "");
        user = new DataHandlerUser().getUser(this);
        databaseTreasures = new DatabaseTreasures();
        // Read once here; the list stays the same until a server answer replaces it.
        treasuresModels = databaseTreasures.getTreasures();
        // Only an empty table triggers the fetch, so treasures already cached are not refreshed
        // from the server by this screen.
        if (treasuresModels.isEmpty()) {
            IResult mResultCallback = new IResult() {
                @Override
                public void notifySuccess(JSONObject response) {
                    // Inserting replaces rows that have the same id, and the list is read again so
                    // the pager follows the database's id order.
                    databaseTreasures.insertTreasures(response.optJSONArray("treasures"));
                    treasuresModels = databaseTreasures.getTreasures();
                    // setPager runs in the Volley callback; until then the pager has no adapter.
                    setPager();
                }

                @Override
                public void notifyError(String requestType, VolleyError error) {
                }
            };
            new HelperVolley(mResultCallback, this).postDataVolleyJsonParams("POSTCALL", "https://web.medstudy.example/treasures", VolleyOperations.getUserParams(this));
        } else {
            setPager();
        }
    }

    void setPager() {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page resumed.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Pages are built fresh for each position and their fields are set directly,
                // because the state adapter may drop and rebuild them as the user swipes.
                FullViewWebview page = new FullViewWebview();
                page.treasures = Treasures.this;
                page.treasuresModel = treasuresModels.get(position);
                page.content = page.treasuresModel.getContent();
                page.position = position;
                return page;
            }

            @Override
            public int getCount() {
                // The count is read from the field; when treasuresModels is reassigned, setPager
                // installs a new adapter.
                return treasuresModels.size();
            }
        });
        // Without an id extra the number is null, nothing matches, and the pager stays on the
        // first page.
        goTo(getIntent().getStringExtra("id"));
    }

    /**
     * Moves the pager to the treasure whose number (id) is given, if there is one.
     */
    void goTo(String number) {
        // Ids are compared as text, so the number must match exactly: 007 does not find id 7. Ids
        // are unique in the table, so at most one position matches.
        for (int i = 0; i < treasuresModels.size(); i++) {
            if (("" + treasuresModels.get(i).getId()).equals(number)) {
                pager.setCurrentItem(i);
            }
        }
    }

    /**
     * Shows the section as the title and the topic as the message; the button leads to
     * showJumpDialog.
     */
    public void showMoreDialog(TreasuresModel treasuresModel) {
        new AlertDialog.Builder(this)
                .setTitle(treasuresModel.getSectionName())
                .setMessage(treasuresModel.getTopicName())
                .setPositiveButton("Jump to treasure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showJumpDialog();
                    }
                })
                .show();
    }

    public void showJumpDialog() {
        final EditText number = new EditText(this);
        // Only digits can be typed, and a number with no matching treasure leaves the page
        // unchanged.
        number.setInputType(InputType.TYPE_CLASS_NUMBER);
        new AlertDialog.Builder(this)
                .setTitle("Go to treasure #")
                .setView(number)
                .setPositiveButton("Go", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed so that stray spaces don't break the text comparison in goTo.
                        goTo(number.getText().toString().trim());
                    }
                })
                .show();
    }

    public void showPremiumDialog() {
        // The two trailing ints go to HelperUtil, which doesn't read them.
        new HelperUtil().showDialog(this, "This treasure is for premium members.", "Want to check the premium plans?", "VIEW PLANS", 0, 1);
    }
}
