/*
 * Mirrors the More screen's profile into SQLite. insertMyUserProfile stores the three JSON arrays
 * as one profile row and rebuilds the courses table from myList, and getMyUserProfile parses them
 * back. The course list feeds the change-course dialog. The selected flag is set from the stored
 * user at insert time and is moved later by updateListOfCourses.
 */
package com.obvelia.medical.obvelia.DatabaseOperations;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvelia.medical.obvelia.ApplicationController;
import com.obvelia.medical.obvelia.model.ListCourses;
import com.obvelia.medical.obvelia.model.MyUserProfileMore;
import com.obvelia.medical.obvelia.model.User;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The More screen's profile and the user's course list.
 */
public class DatabaseOperationsMain {

    SQLiteDatabase db = ApplicationController.getInstance().getDatabase();

    public MyUserProfileMore getMyUserProfile() {
        try (Cursor cursor = db.rawQuery("SELECT profileData, myTabs, myList FROM profile", null)) {
            // An empty table, before any profile has been saved, gives null; so does a stored
            // array that fails to parse.
            if (!cursor.moveToFirst()) {
                return null;
            }
            return new MyUserProfileMore(new JSONArray(cursor.getString(0)), new JSONArray(cursor.getString(1)), new JSONArray(cursor.getString(2)));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Replaces the stored profile, and the course list with its myList entries; the stored user's
     * course is marked selected.
     */
    public void insertMyUserProfile(MyUserProfileMore profile, Context context) {
        // The user is read before the transaction starts; with no stored user, no course is marked
        // selected.
        User user = new DataHandlerUser().getUser(context);
        // The deletes and inserts run as one transaction, so a failure partway leaves the previous
        // profile and courses in place.
        db.beginTransaction();
        try {
            // Deleting first keeps the profile table at a single row, and getMyUserProfile reads
            // only the first row.
            db.delete("profile", null, null);
            ContentValues values = new ContentValues();
            values.put("profileData", profile.myUserProfileData.toString());
            values.put("myTabs", profile.myTabs.toString());
            values.put("myList", profile.myList.toString());
            db.insert("profile", null, values);
            db.delete("courses", null, null);
            for (int i = 0; i < profile.myList.length(); i++) {
                JSONObject course = profile.myList.optJSONObject(i);
                values = new ContentValues();
                values.put("id", course.optInt("id"));
                values.put("name", course.optString("name"));
                // Example: with a user whose courseID is 7 and entries with ids 3 and 7, the rows
                // store selected 0 and 1.
                values.put("selected", user != null && user.getCourseId() == course.optInt("id") ? 1 : 0);
                db.insert("courses", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void updateListOfCourses(int selected) {
        // SQLite evaluates (id = ?) to 1 or 0, so this one statement selects the matching course
        // and clears all the others. An id that matches no row clears every row.
        db.execSQL("UPDATE courses SET selected = (id = ?)", new Object[]{selected});
    }

    public ArrayList<ListCourses> getListOfCourses() {
        ArrayList<ListCourses> courses = new ArrayList<>();
        // Rows come back in id order; the selected flag is not read here.
        try (Cursor cursor = db.rawQuery("SELECT id, name FROM courses ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                courses.add(new ListCourses(cursor.getInt(0), cursor.getString(1)));
            }
        }
        return courses;
    }
}
