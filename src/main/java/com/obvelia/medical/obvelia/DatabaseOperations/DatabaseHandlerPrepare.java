/*
 * Caches, per subject and language, the MCQ tab values that VolleyOperations.getMcqTabValues
 * filters out of a server answer, and reads back the names that MCQBankTakeTest shows. The
 * database is fetched when the handler is constructed, so ApplicationController must already
 * exist.
 */
package com.obvelia.medical.obvelia.DatabaseOperations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvelia.medical.obvelia.ApplicationController;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The MCQ tab values of each subject and language, as the JSON text of their entries.
 */
public class DatabaseHandlerPrepare {

    SQLiteDatabase db = ApplicationController.getInstance().getDatabase();

    public void insertMcqTabValues(String subjectId, String tabValues, String languageId) {
        ContentValues values = new ContentValues();
        values.put("subjectId", subjectId);
        values.put("languageId", languageId);
        values.put("tabValues", tabValues);
        // The (subjectId, languageId) primary key lets CONFLICT_REPLACE overwrite the earlier row,
        // so each pair keeps only its latest values.
        db.insertWithOnConflict("mcqTabValues", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * The names of the stored tab values; none stored gives an empty list.
     */
    public ArrayList<String> getMcqTabValues(String subjectId, String languageId) {
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT tabValues FROM mcqTabValues WHERE subjectId = ? AND languageId = ?", new String[]{subjectId, languageId})) {
            // A missing row is parsed as an empty array, which gives the empty list. For example,
            // stored [{"name":"A"},{"name":"B"}] gives [A, B].
            JSONArray tabValues = new JSONArray(cursor.moveToFirst() ? cursor.getString(0) : "[]");
            for (int i = 0; i < tabValues.length(); i++) {
                names.add(tabValues.getJSONObject(i).getString("name"));
            }
        } catch (JSONException e) {
        }
        // If the stored text is not a JSON array, or an entry lacks name, the names read before
        // that failure are returned.
        return names;
    }
}
