/*
 * Parses the answer's "srpFaculty" array into srpFaculty items and shows them in ListScreen,
 * parsing first and display second.
 */
package com.obvelia.medical.obvelia.testSeries;

import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.ListScreen;
import com.obvelia.medical.obvelia.model.srpFaculty;

import java.util.ArrayList;

import org.json.JSONObject;

public class SrpHelper {

    public ArrayList<srpFaculty> insertResponseBackground(JSONObject response) {
        // A missing or non-array "srpFaculty" key makes optJSONArray return null, which is passed
        // on unchanged.
        return VolleyOperations.getList(response.optJSONArray("srpFaculty"), srpFaculty::new);
    }

    public void updateFragment(ArrayList<srpFaculty> faculties) {
        ListScreen.show(faculties);
    }
}
