/*
 * Parses the answer's "packages" array into Packages items and shows them in ListScreen, with the
 * same two steps as the blog and faculty helpers.
 */
package com.obvelia.medical.obvelia.packages;

import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.ListScreen;
import com.obvelia.medical.obvelia.model.Packages;

import java.util.ArrayList;

import org.json.JSONObject;

public class PackageHelper {

    public ArrayList<Packages> insertResponseBackground(JSONObject response) {
        // A missing or non-array "packages" key makes optJSONArray return null, which is passed on
        // unchanged.
        return VolleyOperations.getList(response.optJSONArray("packages"), Packages::new);
    }

    public void updateFragment(ArrayList<Packages> plans) {
        ListScreen.show(plans);
    }
}
