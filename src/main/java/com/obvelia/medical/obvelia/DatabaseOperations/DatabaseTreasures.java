/*
 * Caches the server's treasures array in the treasures table and reads it back as TreasuresModel
 * objects in id order. Treasures fetches from the server only when getTreasures comes back empty.
 */
package com.obvelia.medical.obvelia.DatabaseOperations;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.obvelia.medical.obvelia.ApplicationController;
import com.obvelia.medical.obvelia.model.TreasuresModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DatabaseTreasures {

    SQLiteDatabase db = ApplicationController.getInstance().getDatabase();

    public ArrayList<TreasuresModel> getTreasures() {
        ArrayList<TreasuresModel> treasures = new ArrayList<>();
        try (Cursor cursor = db.rawQuery("SELECT id, isBookmarked, isFree, sectionName, topicName, content FROM treasures ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                treasures.add(new TreasuresModel(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getString(3), cursor.getString(4), cursor.getString(5)));
            }
        }
        return treasures;
    }

    public void insertTreasures(JSONArray treasures) {
        for (int i = 0; i < treasures.length(); i++) {
            JSONObject treasure = treasures.optJSONObject(i);
            ContentValues values = new ContentValues();
            // Every column is taken with optString, so numbers go in as text and a missing field
            // is stored as empty text. SQLite's INTEGER affinity turns numeric text for id and the
            // flags into integers.
            for (String column : new String[]{"id", "isBookmarked", "isFree", "sectionName", "topicName", "content"}) {
                values.put(column, treasure.optString(column));
            }
            // Rows are keyed by id, so a treasure sent again replaces its earlier row, including
            // its isBookmarked value.
            db.insertWithOnConflict("treasures", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    public void updateBookmarked(TreasuresModel treasure) {
        ContentValues values = new ContentValues();
        values.put("isBookmarked", treasure.getIsBookmarked());
        // Only isBookmarked is written. The id is bound as text, and SQLite converts it when it
        // compares against the integer key.
        db.update("treasures", values, "id = ?", new String[]{"" + treasure.getId()});
    }
}
