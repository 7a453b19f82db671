/*
 * A plan's name and price kept as strings from JSON; toString joins them, e.g. "Basic" and "499"
 * give "Basic - 499".
 */
package com.obvelia.medical.obvelia.model;

import org.json.JSONObject;

public class Packages {
    String name;
    String price;

    public Packages(JSONObject plan) {
        name = plan.optString("name");
        price = plan.optString("price");
    }

    @Override
    public String toString() {
        return name + " - " + price;
    }
}
