/*
 * Wraps Volley POSTs of a JSON body for one IResult and one Context. Both public methods build the
 * body and hand it to post. post rewrites the host from the stored server preference and queues
 * the request on ApplicationController's shared queue. It then routes the answer: a success goes
 * to notifySuccess unless appUpdate is set, and a failure goes to notifyError with the caller's
 * requestType.
 */
package com.obvelia.medical.obvelia.Helper;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.obvelia.medical.obvelia.ApplicationController;
import com.obvelia.medical.obvelia.CommonActivity;
import com.obvelia.medical.obvelia.Constant.Constant;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts JSON to the server and hands the answer to the IResult. An answer with "appUpdate" true
 * means the app is out of date: a CommonActivity that asked shows its update-app dialog, and the
 * IResult hears nothing.
 */
public class HelperVolley {

    IResult mResultCallback;
    /**
     * Read for the preferences on every post, and checked for CommonActivity when an appUpdate
     * answer arrives.
     */
    Context mContext;

    public HelperVolley(IResult resultCallback, Context context) {
        mResultCallback = resultCallback;
        mContext = context;
    }

    public void postDataVolleyJsonParams(String requestType, String url, Map<String, String> params) {
        // Each map entry becomes a string field of the JSON body.
        post(requestType, url, new JSONObject(params));
    }

    /**
     * Posts {"data": data encrypted with the stored AESKey}.
     */
    public void postDataVolleyParamsEncrypted(String requestType, String data, Context context, String url) {
        // The key comes from the context passed to this method, not from mContext.
        String key = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).getString("AESKey", "");
        try {
            post(requestType, url, new JSONObject().put("data", CommonForVolley.encrypt(data, key)));
        } catch (JSONException e) {
        }
    }

    private void post(final String requestType, String url, JSONObject body) {
        String server = mContext.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).getString(Constant.server, "");
        if (!server.isEmpty()) {
            url = url.replaceFirst("^https://[^/]+", server);
        }
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // optBoolean reads a missing appUpdate as false, so normal answers reach the
                // callback.
                if (!response.optBoolean("appUpdate")) {
                    mResultCallback.notifySuccess(response);
                } else if (mContext instanceof CommonActivity) {
                    ((CommonActivity) mContext).Connection_Dialog_update_app();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // requestType is handed back so that one IResult can tell which of its calls
                // failed.
                mResultCallback.notifyError(requestType, error);
            }
        });
        ApplicationController.getInstance().addToRequestQueue(request);
    }
}
