/*
 * Looks up one row of the videos table, whose primary key is notId.
 */
package com.obvelia.medical.obvelia.DatabaseOperations;

import android.database.Cursor;

import com.obvelia.medical.obvelia.ApplicationController;

/**
 * The encrypted URL of each download, by the id of its notification.
 */
public class DatabaseHandlerVideo {

    public String getUrl(String notId) {
        try (Cursor cursor = ApplicationController.getInstance().getDatabase().rawQuery("SELECT url FROM videos WHERE notId = ?", new String[]{notId})) {
            // An unknown id gives null. Try-with-resources closes the cursor on both paths.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }
}
