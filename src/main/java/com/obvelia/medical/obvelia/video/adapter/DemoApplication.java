/*
 * Application subclass that sets up preferences, app-wide lifecycle tracking and analytics at
 * start, refreshes the stored auth token after a return from background, and builds the player's
 * data sources, cache and a single download manager. ON_STOP sets the static background flag, and
 * checkToken clears it, so a refresh runs at most once per stay in background and only for a
 * logged-in user with a saved token. Download objects are built lazily: getDownloadManager creates
 * the index, migrates legacy action files, then the manager, all on one database provider and
 * cache.
 */
package com.obvelia.medical.obvelia.video.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.android.volley.VolleyError;
import com.flurry.android.FlurryAgent;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.database.DatabaseProvider;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.google.android.exoplayer2.offline.ActionFileUpgradeUtil;
import com.google.android.exoplayer2.offline.DefaultDownloadIndex;
import com.google.android.exoplayer2.offline.DefaultDownloaderFactory;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.scheduler.Requirements;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.iid.FirebaseInstanceId;
import com.obvelia.medical.obvelia.ApplicationController;
import com.obvelia.medical.obvelia.Constant.Constant;
import com.obvelia.medical.obvelia.DatabaseOperations.DataHandlerUser;
import com.obvelia.medical.obvelia.Helper.HelperVolley;
import com.obvelia.medical.obvelia.Helper.IResult;
import com.obvelia.medical.obvelia.model.User;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONObject;

public class DemoApplication extends ApplicationController implements LifecycleObserver {
    /**
     * Sent by every HTTP data source this class builds; set in onCreate.
     */
    protected String userAgent;
    public DataHandlerUser dataHandlerUser;
    public User user;
    public SharedPreferences preferences;
    /**
     * Set on ON_STOP and cleared only by checkToken, not by returning to the foreground.
     */
    public static boolean background = false;

    /**
     * File names inside the download directory: two legacy action files to migrate and the cache
     * folder.
     */
    private static final String DOWNLOAD_ACTION_FILE = "actions";
    private static final String DOWNLOAD_TRACKER_ACTION_FILE = "tracked_actions";
    private static final String DOWNLOAD_CONTENT_DIRECTORY = "downloads";
    private static final String TAG = "DemoApplication";

    private File downloadDirectory;
    private Cache downloadCache;
    private DownloadManager downloadManager;
    private Cache previousCache;
    private DatabaseProvider databaseProvider;

    @Override
    public void onCreate() {
        super.onCreate();
        userAgent = Util.getUserAgent(this, "ExoPlayerDemo");


        // ProcessLifecycleOwner reports start and stop for the whole app rather than per activity,
        // so the annotated methods below fire only on app-level transitions.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        if (preferences == null) {
            preferences = getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
        }

        // Analytics starts once at process start, with its logging turned on.
        FlurryAgent.Builder flurryAgent = new FlurryAgent.Builder();
        flurryAgent.withLogEnabled(true);
        flurryAgent.build(this, "YOUR_FLURRY_API_KEY");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {

        background = true;
        Log.e("lifecycle=", "background");
        //App in background

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        Log.e("lifecycle=", "foreground");
        // App in foreground
    }


    /**
     * Does nothing unless the app went to background since the last call; a stored userId of 0
     * means no one is logged in, and the refresh also needs a local user record and a saved token.
     */
    public void checkToken() {
        if (background) {
            background = false;
            if (preferences == null) {
                preferences = getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE);
            }
            int userId = preferences.getInt("userId", 0);
            if (userId != 0) {

                dataHandlerUser = new DataHandlerUser();
                user = dataHandlerUser.getUser(getApplicationContext());
                if (user != null && preferences.contains(Constant.auth_token)) {
                    String auth_token = preferences.getString(Constant.auth_token, "");
                    Log.e("AtCMNResume_auth_token=", "present");
                    if (auth_token != null) {
                        RefreshToken();
                    } else {
                        Log.e("null_token=", "" + auth_token);
                    }
                }
            }
        }
    }

    /**
     * Posts the user's identity to the token-check endpoint; on success it logs a false status and
     * saves any AUTH_TOKEN that differs from the stored one.
     */
    public void RefreshToken() {
        IResult mResultCallbackVolley = new IResult() {
            @Override
            public void notifySuccess(JSONObject response) {
                try {
                    Log.e("refreshresponse=", "received");
                    if (response.has("status")) {
                        if (!response.getBoolean("status")) {
                            Log.e("error", "You need to login again to continue using the app.");
                        }
                    }
                    if (response.has("AUTH_TOKEN")) {
                        String fresh_au_token = response.getString("AUTH_TOKEN");
                        Log.e("AtCMN_fresh_token=", "received");

                        // commit writes at once, on the calling thread, even when the token did
                        // not change and nothing was put.
                        SharedPreferences.Editor editor = preferences.edit();
                        String old_auth_token = preferences.getString(Constant.auth_token, "");
                        if (!old_auth_token.equals(fresh_au_token)) {
                            Log.e("AtCMN_overriding_token=", "updated");
                            editor.putString(Constant.auth_token, fresh_au_token);
                        } else {
                            Log.e("AtCMN_same_token=", "unchanged");
                        }
                        editor.commit();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(String requestType, VolleyError error) {

            }
        };
        HelperVolley mhelperVolley = new HelperVolley(mResultCallbackVolley, this);
        try {
            String apiKey = getSharedPreferences(Constant.PREF_NAME, Context.MODE_PRIVATE).getString(Constant.apiKey, "");
            HashMap<String, String> headers = new HashMap<>();
            headers.put("platform", "android");
            headers.put("version", "36");
            headers.put("apiKey", apiKey);
            // If user is null this throws before the request is sent; the catch below only prints
            // it.
            headers.put("email", user.getEmail());
            headers.put("appName", Constant.appName);
            // The course id is sent as a fixed value.
            headers.put("courseID", "1");
            headers.put("token", "" + FirebaseInstanceId.getInstance().getToken());
            String url = "https://web.medstudy.example/v2/user/verify-token";


            mhelperVolley.postDataVolleyJsonParams("POSTCALL", url, headers);


        } catch (NullPointerException e) {

            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads try the download cache first and fall back to DefaultDataSourceFactory, which handles
     * network and local URIs, so playback reuses downloaded media without writing to the cache.
     */
    public DataSource.Factory buildDataSourceFactory() {
        return buildReadOnlyCacheDataSource(
                new DefaultDataSourceFactory(this, buildHttpDataSourceFactory()), getDownloadCache());
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory() {
        return new DefaultHttpDataSourceFactory(userAgent);
    }

    /**
     * Always false, so buildRenderersFactory picks EXTENSION_RENDERER_MODE_OFF whatever
     * preferExtensionRenderer is.
     */
    public boolean useExtensionRenderers() {
        return false;
    }

    public RenderersFactory buildRenderersFactory(boolean preferExtensionRenderer) {
        @DefaultRenderersFactory.ExtensionRendererMode int extensionRendererMode =
                useExtensionRenderers()
                        ? (preferExtensionRenderer
                        ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                        : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        return new DefaultRenderersFactory(this).setExtensionRendererMode(extensionRendererMode);
    }

    /**
     * Builds the manager on first call; later calls return the same one.
     */
    public DownloadManager getDownloadManager() {
        initDownloadManager();
        return downloadManager;
    }

    /**
     * synchronized so two first calls at once cannot each create a manager.
     */
    private synchronized void initDownloadManager() {
        if (downloadManager == null) {
            DefaultDownloadIndex downloadIndex = new DefaultDownloadIndex(getDatabaseProvider());
            // Legacy action files are moved into the index and deleted; entries from the tracker
            // file are recorded as completed downloads.
            upgradeActionFile(
                    DOWNLOAD_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ false);
            upgradeActionFile(
                    DOWNLOAD_TRACKER_ACTION_FILE, downloadIndex, /* addNewDownloadsAsCompleted= */ true);
            CacheDataSource.Factory downloadDataSourceFactory = new CacheDataSource.Factory()
                    .setCache(getDownloadCache()).setUpstreamDataSourceFactory(buildHttpDataSourceFactory());
            downloadManager =
                    new DownloadManager(
                            this, downloadIndex, new DefaultDownloaderFactory(downloadDataSourceFactory));


// Optionally, properties can be assigned to configure the download manager.
            downloadManager.setRequirements(new Requirements(0));
            // A failing download is retried up to 150 times, and only one download runs at a time.
            downloadManager.setMinRetryCount(150);
            downloadManager.setMaxParallelDownloads(1);
        }
    }

    /**
     * Created once under a lock, since SimpleCache allows only one instance per folder and is
     * shared by playback and downloads.
     */
    @Override
    public synchronized Cache getDownloadCache() {
        if (downloadCache == null) {
            File downloadContentDirectory =
                    new File(getDownloadDirectory(), DOWNLOAD_CONTENT_DIRECTORY);
            // NoOpCacheEvictor never evicts, so downloaded media stays until removed.
            downloadCache = new SimpleCache(downloadContentDirectory, new NoOpCacheEvictor(), getDatabaseProvider());
        }
        return downloadCache;
    }

    @Override
    public DatabaseProvider getDatabaseProvider() {
        // One provider is created and shared by the download index and the cache.
        if (databaseProvider == null) {
            databaseProvider = new ExoDatabaseProvider(this);
        }
        return databaseProvider;
    }

    @Override
    public File getDownloadDirectory() {
        if (downloadDirectory == null) {
            // Downloads live under the app's internal files folder.
            downloadDirectory = getApplicationContext().getFilesDir();
            if (downloadDirectory == null) {
                downloadDirectory = getApplicationContext().getFilesDir();
            }
        }
        return downloadDirectory;
    }

    private void upgradeActionFile(
            String fileName, DefaultDownloadIndex downloadIndex, boolean addNewDownloadsAsCompleted) {
        // With deleteOnFailure true a legacy file that fails to migrate is deleted; the
        // IOException itself is ignored.
        try {
            ActionFileUpgradeUtil.upgradeAndDelete(
                    new File(getDownloadDirectory(), fileName),
                    /* downloadIdProvider= */ null,
                    downloadIndex,
                    /* deleteOnFailure= */ true,
                    addNewDownloadsAsCompleted);
        } catch (IOException e) {

        }
    }


    /**
     * The null write sink makes the cache read-only for playback, and FLAG_IGNORE_CACHE_ON_ERROR
     * sends reads upstream when a cache read fails.
     */
    protected static CacheDataSourceFactory buildReadOnlyCacheDataSource(
            DataSource.Factory upstreamFactory, Cache cache) {
        return new CacheDataSourceFactory(
                cache,
                upstreamFactory,
                new FileDataSourceFactory(),
                /* cacheWriteDataSinkFactory= */ null,
                CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                /* eventListener= */ null);
    }

}
