/*
 * Gives the whole app shared services through a static handle that is set when the Application is
 * created. getInstance() returns null until onCreate has run, so HelperVolley and the database
 * handlers, whose fields call getDatabase() when they are constructed, work only after that. The
 * request queue and the DatabaseHelper are each built on first use and then reused. Subclasses
 * supply the download cache, the database provider and the download directory.
 */
package com.obvelia.medical.obvelia;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.obvelia.medical.obvelia.DatabaseOperations.DatabaseHelper;

import java.io.File;

/**
 * Keeps the running application, for the classes that have no context of their own, its one Volley
 * request queue and its one database.
 */
public abstract class ApplicationController extends Application {

    private static ApplicationController mInstance;
    private RequestQueue mRequestQueue;
    private DatabaseHelper databaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized ApplicationController getInstance() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        mRequestQueue.add(request);
    }

    public synchronized SQLiteDatabase getDatabase() {
        if (databaseHelper == null) {
            databaseHelper = new DatabaseHelper(this);
        }
        // On the first open, getWritableDatabase creates the tables through
        // DatabaseHelper.onCreate.
        return databaseHelper.getWritableDatabase();
    }

    public abstract Cache getDownloadCache();

    public abstract DatabaseProvider getDatabaseProvider();

    public abstract File getDownloadDirectory();
}
