/*
 * Callback pair through which HelperVolley delivers each request's parsed answer or its Volley
 * error.
 */
package com.obvelia.medical.obvelia.Helper;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public interface IResult {
    void notifySuccess(JSONObject response);

    void notifyError(String requestType, VolleyError error);
}
