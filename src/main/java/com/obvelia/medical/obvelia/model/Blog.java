/*
 * Keeps a blog entry's title from JSON, which is empty when the key is absent; toString returns it
 * for list rows.
 */
package com.obvelia.medical.obvelia.model;

import org.json.JSONObject;

public class Blog {
    String title;

    public Blog(JSONObject blog) {
        title = blog.optString("title");
    }

    @Override
    public String toString() {
        return title;
    }
}
