/*
 * Parses the answer's "blog" array into Blog items, then shows them in ListScreen, in that order.
 */
package com.obvelia.medical.obvelia.blog;

import com.obvelia.medical.obvelia.Helper.VolleyOperations;
import com.obvelia.medical.obvelia.ListScreen;
import com.obvelia.medical.obvelia.model.Blog;

import java.util.ArrayList;

import org.json.JSONObject;

public class BlogHelper {

    public ArrayList<Blog> insertResponseBackground(JSONObject response) {
        // When "blog" is missing or not an array, optJSONArray returns null and that null goes
        // straight to getList.
        return VolleyOperations.getList(response.optJSONArray("blog"), Blog::new);
    }

    public void updateFragment(ArrayList<Blog> blogs) {
        ListScreen.show(blogs);
    }
}
