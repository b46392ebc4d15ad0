/*
 * Holds the app-wide services that screens and runnable helpers reach through getInstance(): a
 * lazily opened database, a lazily built Volley queue, one single-thread executor, readers of the
 * default preferences, and two pieces of mutable shared state, the licence flag and the pager's
 * auto-scroll setting. onCreate stores the instance and applies the saved theme, so getInstance()
 * returns null until the Application has been created. BackgroundTask, DelayedTask and the tests
 * all run their database work through getExecutor(), whose one thread runs tasks strictly in
 * submission order.
 */
package com.calbero.images.util;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.calbero.images.db.AppDatabase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The application: one place for the default preferences, the background executor, the database,
 * the Volley queue (every request tagged "AppController"), the licence flag and the auto-scroll
 * state shared by the screens.
 */
public class AppController extends Application {
    public static final String TAG = "AppController";
    private static AppController instance;

    public RequestQueue requestQueue;
    public AppDatabase database;
    /**
     * One worker thread, so a task submitted later never starts before an earlier one ends, and a
     * read queued after a write sees that write.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Set only by the licence server's answer; false until then. */
    private volatile boolean pro = false;
    /** The auto-scroll mode of the pager, and the time between two pages in it. */
    public boolean isAutoScrolling = false;
    /**
     * In milliseconds, the unit the pager and the tests use when they wait: 5000 means one page
     * every five seconds.
     */
    public long autoScrollDelay = 5000L;

    /**
     * The method is synchronized, but the field is written without a lock, and only once, in
     * onCreate.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else, because the helpers and the tests' tearDown reach the app
        // only through getInstance().
        instance = this;
        // Runs before any activity exists, so the first screen already starts in the saved mode; a
        // stored "false", for example, maps to MODE_NIGHT_NO.
        applyTheme(isDark());
    }

    /** Applies a dvc_theme_list value: "true" dark, "system" as the system, anything else light. */
    public static void applyTheme(String value) {
        // Calls equals on value, so value must not be null; isDark() supplies "system" when
        // nothing is stored.
        AppCompatDelegate.setDefaultNightMode(value.equals("true") ? AppCompatDelegate.MODE_NIGHT_YES
                : value.equals("system") ? AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM : AppCompatDelegate.MODE_NIGHT_NO);
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /**
     * Synchronized, so the UI thread and the executor racing here still open only one AppDatabase.
     * The public field stays null until the first call.
     */
    public synchronized AppDatabase getDatabase() {
        if (database == null) database = AppDatabase.getInstance(this);
        return database;
    }

    public RequestQueue getRequestQueue() {
        // Built from the application context, so the queue never holds an activity.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(getApplicationContext());
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        // Every request carries the same tag, so RequestQueue.cancelAll(TAG) would drop all of
        // them at once.
        request.setTag(TAG);
        getRequestQueue().add(request);
    }

    public void setPro(boolean pro) {
        // May be written from a network callback thread; because the field is volatile, a later
        // isLicensed() on the UI thread sees the new value without a lock.
        this.pro = pro;
    }

    public boolean isLicensed() {
        return pro;
    }

    public long getAutoScrollDelay() {
        return autoScrollDelay;
    }

    // The older version's reads of the same settings, with the same defaults.
    public String isDark() {
        // Returns the raw list value that applyTheme expects; the default, "system", follows the
        // device setting.
        return getPreferences().getString("dvc_theme_list", "system");
    }

    public boolean isAdd() {
        return getPreferences().getBoolean("dv_is_add", true);
    }

    public boolean isCache() {
        return getPreferences().getBoolean("dv_is_cache", true);
    }

    public boolean isLike() {
        return getPreferences().getBoolean("dv_is_like", true);
    }

    public boolean isShare() {
        return getPreferences().getBoolean("dv_is_share", true);
    }

    public boolean isComments() {
        return getPreferences().getBoolean("dv_is_comments", true);
    }

    public boolean isDownload() {
        return getPreferences().getBoolean("dv_is_download", true);
    }

    public boolean isInfo() {
        return getPreferences().getBoolean("dv_is_info", true);
    }

    public boolean isZoom() {
        // The only switch here that defaults to false; the zoom test stores true before it opens
        // the screen.
        return getPreferences().getBoolean("dv_is_zoom", false);
    }

    public boolean isReport() {
        return getPreferences().getBoolean("dv_is_report", true);
    }
}
