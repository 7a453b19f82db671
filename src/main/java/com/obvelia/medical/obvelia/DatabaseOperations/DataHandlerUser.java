/*
 * Stores the logged-in user as one JSON string in the app's private preferences and reads it back;
 * getUser reads exactly what updateUser writes.
 */
package com.obvelia.medical.obvelia.DatabaseOperations;

import android.content.Context;
import android.content.SharedPreferences;

import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.model.User;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user, kept in preferences under "user" as {"email": …, "courseID": …}.
 */
public class DataHandlerUser {

    public User getUser(Context context) {
        String user = context.getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).getString("user", null);
        // With no user saved, for example before login, the result is null, and callers such as
        // getUserParams then send no email or courseID.
        if (user == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(user);
            return new User(object.getString("email"), object.getInt("courseID"));
        } catch (JSONException e) {
            // Stored text that is not valid JSON, or that lacks either field, counts as no user.
            return null;
        }
    }

    public void updateUser(User user, SharedPreferences.Editor editor) throws JSONException {
        editor.putString("user", new JSONObject().put("email", user.getEmail()).put("courseID", user.getCourseId()).toString());
        // commit() writes synchronously before it returns.
        editor.commit();
    }
}
