/*
 * Defines the schema of obvelia.db at version 1: the profile, courses, videos, mcqTabValues and
 * treasures tables, which the DatabaseOperations handlers read and write.
 */
package com.obvelia.medical.obvelia.DatabaseOperations;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's one SQLite database; ApplicationController.getDatabase() opens it.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context) {
        super(context, "obvelia.db", null, 1);
    }

    /**
     * Runs only when the database file is first created, so a schema change here reaches existing
     * installs only through a version bump.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE profile (profileData TEXT, myTabs TEXT, myList TEXT)");
        db.execSQL("CREATE TABLE courses (id INTEGER PRIMARY KEY, name TEXT, selected INTEGER)");
        db.execSQL("CREATE TABLE videos (notId TEXT PRIMARY KEY, url TEXT)");
        // This composite key is what lets insertMcqTabValues replace the values per subject and
        // language.
        db.execSQL("CREATE TABLE mcqTabValues (subjectId TEXT, languageId TEXT, tabValues TEXT, PRIMARY KEY (subjectId, languageId))");
        db.execSQL("CREATE TABLE treasures (id INTEGER PRIMARY KEY, isBookmarked INTEGER, isFree INTEGER, sectionName TEXT, topicName TEXT, content TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
