/*
 * Connects server JSON to the app's models and request parameters. getUserParams builds the common
 * fields that every screen posts, and requestMcqTabValues adds to them and sends them through
 * HelperVolley. getMcqTabValues and getList turn answers into text for DatabaseHandlerPrepare or
 * into model lists.
 */
package com.obvelia.medical.obvelia.Helper;

import android.content.Context;

import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.model.MyUserProfileMore;
import com.obvelia.medical.obvelia.model.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the server's answers into models, and builds the parameters that the screens post.
 */
public class VolleyOperations {

    public MyUserProfileMore getMyUserProfile(JSONArray profileData, JSONArray myTabs, JSONArray myList) {
        return new MyUserProfileMore(profileData, myTabs, myList);
    }

    /**
     * The JSON text of the entries of mcqTabValues whose subjectId is parentSubjectId.
     */
    public String getMcqTabValues(JSONArray mcqTabValues, String parentSubjectId) {
        JSONArray subjectValues = new JSONArray();
        for (int i = 0; i < mcqTabValues.length(); i++) {
            JSONObject value = mcqTabValues.optJSONObject(i);
            // The values are compared as strings, so a numeric subjectId of 12 in the JSON matches
            // "12".
            if (value.optString("subjectId").equals(parentSubjectId)) {
                subjectValues.put(value);
            }
        }
        // With no match the result is the text [], which DatabaseHandlerPrepare reads as no names.
        return subjectValues.toString();
    }

    /**
     * Asks the server for the MCQ tab values of a subject in a language.
     */
    public void requestMcqTabValues(Context context, String parentSubjectId, String languageID, IResult result) {
        // Starting from getUserParams means the subject and language are sent along with email,
        // courseID and apiKey.
        HashMap<String, String> params = getUserParams(context);
        params.put("parentSubjectId", parentSubjectId);
        params.put("languageID", languageID);
        // POSTCALL is only echoed back to notifyError.
        new HelperVolley(result, context).postDataVolleyJsonParams("POSTCALL", "https://web.learnhub.example/mcqTabValues", params);
    }

    /**
     * Each object of array read into a model; no array gives an empty list.
     */
    public static <T> ArrayList<T> getList(JSONArray array, Function<JSONObject, T> model) {
        ArrayList<T> list = new ArrayList<>();
        // The null check sits in the loop condition, so a null array ends the loop before length()
        // is ever called.
        for (int i = 0; array != null && i < array.length(); i++) {
            // Entries that are not objects reach the model function as null.
            list.add(model.apply(array.optJSONObject(i)));
        }
        return list;
    }

    /**
     * What every screen's request carries: the user's email and course, the apiKey and the app.
     */
    public static HashMap<String, String> getUserParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        User user = new DataHandlerUser().getUser(context);
        if (user != null) {
            params.put("email", user.getEmail());
            // Without a stored user, email and courseID are left out rather than sent empty.
            params.put("courseID", "" + user.getCourseId());
        }
        // apiKey is always sent, as empty text when none is stored.
        params.put("apiKey", context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).getString(Constant.apiKey, ""));
        params.put("appName", Constant.appName);
        params.put("platform", "android");
        // Sent as text like every other value, because the map becomes a JSONObject of strings.
        params.put("version", "36");
        return params;
    }
}
