/*
 * Hosts the main image gallery: a ViewPager2 fed by a shared list that fills page by page from a
 * JSON endpoint, plus the options menu, snackbars and a helper that turns the shown picture into a
 * shareable file URI. onCreate caches preferences and picks the endpoint query from the
 * memory-images setting. It then wires up the pager, back handling, ads and a launcher shortcut,
 * and starts several MainUiTask jobs on the executor, on a new thread and as delayed posts.
 * fetchNextPage is guarded by hasMorePages and isFetching, builds its URL from the
 * afterId/afterDate cursor and hands the response to GalleryResponseHandler. onDestroy cancels
 * tagged requests, clears both handlers and drops the binding.
 */
package com.calbero.images;

import tasks.ShortcutCreator;

import app.listeners.AdsCallbacks;
import app.listeners.GalleryResponseHandler;
import app.listeners.BackPressedCallback;
import app.listeners.DialogClickListener;
import app.listeners.MainUiTask;
import app.listeners.PageChangeListener;
import app.listeners.ViewClickListener;

import app.images.adapter.AutoScrollRunnable;
import app.images.adapter.ImagesAdapter;

import app.ui.AdHelper;

import com.calbero.images.databinding.ActivityMainBinding;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonArrayRequest;
import com.calbero.images.ui.FavActivity;
import com.calbero.images.ui.License;
import com.calbero.images.util.AppController;
import com.google.android.material.color.DynamicColors;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.yandex.mobile.ads.common.MobileAds;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;

public class MainActivity extends AppCompatActivity {
    public ActivityMainBinding binding;
    /**
     * Shared with ImagesAdapter and the background tasks. The synchronized wrapper serializes
     * single calls such as add or get, but iterating over the list still needs a lock on the list
     * itself.
     */
    public final List items = Collections.synchronizedList(new ArrayList<>());
    public final AppController appController = AppController.getInstance();
    /**
     * Both handlers post to the main thread, and onDestroy clears all their pending callbacks so
     * queued tasks do not run against a destroyed activity.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public ViewPager2 viewPager;
    public CircularProgressIndicator progressIndicator;
    public ImagesAdapter pagerAdapter;
    public ImageView backgroundView;
    /**
     * Base query string that fetchNextPage extends with after_id and after_date. onCreate replaces
     * it, according to the memory-images preference, before any fetch.
     */
    public String apiUrl = "https://pictureserver.example/api_images_2025.php?op=1&v=1&min=";
    public boolean backPressed = false;
    public boolean isMemoryImages;
    /**
     * When true, showSnackbar still builds its snackbar but never shows it.
     */
    public boolean isNotifyEnabled = false;
    public Integer lastImageId = null;
    public String lastImageDate = null;
    /**
     * Paging cursor sent with each request. A null afterDate is sent as an empty value, so the
     * first request ends in after_id=0&after_date=.
     */
    public int afterId = 0;
    public String afterDate = null;
    /**
     * fetchNextPage returns at once when hasMorePages is false or isFetching is true. This class
     * sets isFetching to true but never clears either flag itself.
     */
    public boolean hasMorePages = true;
    public boolean isFetching = false;
    /**
     * Cached once in onCreate; onResume also re-reads the live preference before restarting
     * auto-scroll.
     */
    public boolean isResumeEnabled;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Preferences and the license state are read and cached before any view exists.
        isNotifyEnabled = appController.getPreferences().getBoolean("dv_is_notify", false);
        boolean isLicensed = appController.isLicensed();
        isResumeEnabled = appController.getPreferences().getBoolean("dv_is_resume", false);

        // Applied before super.onCreate so the dynamic colour overlay is part of the theme used
        // when the layout inflates.
        DynamicColors.applyToActivityIfAvailable(this);
        super.onCreate(savedInstanceState);

        try {
            // If inflation throws, a short toast is shown and the activity finishes. Returning
            // immediately keeps the rest of the setup from touching a null binding.
            binding = ActivityMainBinding.inflate(getLayoutInflater());
            setContentView(binding.rootLayout);
        } catch (Exception e) {
            Log.e("MainActivity", "Failed to inflate binding", e);
            Toast.makeText(this, "Ошибка загрузки интерфейса", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        // setting up the toolbar
        setSupportActionBar(binding.toolbar);
        ActionBar actionBar = getSupportActionBar();
        // Throws if the theme provides no action bar. The toolbar becomes the action bar, which
        // hosts the options menu, and is then hidden from view.
        Objects.requireNonNull(actionBar);
        actionBar.hide();

        // adaptation by memory
        this.isMemoryImages = appController.getPreferences().getBoolean("dvc_is_memory_images", true);
        // The preference defaults to true, so a fresh install uses the op=2 query. Turning it off
        // selects op=1 and resets the paging cursor to its start.
        if (this.isMemoryImages) {
            apiUrl = "https://pictureserver.example/api_images_2025.php?op=2&v=1&min=";
        } else {
            apiUrl = "https://pictureserver.example/api_images_2025.php?op=1&v=1&min=";
            afterId = 0;
            afterDate = null;
        }

        // progressBar
        progressIndicator = binding.progress;
        progressIndicator.setVisibility(View.VISIBLE);

        backgroundView = binding.backgroundImage;

        // viewPager
        viewPager = binding.viewPager;
        // Keeps up to five pages on each side of the current one attached, so neighbouring images
        // stay loaded while swiping.
        viewPager.setOffscreenPageLimit(5);
        // The adapter receives this same items list, so entries added to items become the pager's
        // data.
        pagerAdapter = new ImagesAdapter(items, this, viewPager);
        viewPager.setAdapter(pagerAdapter);

        viewPager.registerOnPageChangeCallback(new PageChangeListener(this, 0));

        // MainUiTask runs a different job for each integer code: code 7 runs on the controller's
        // executor, code 4 after 2000 ms on the coordinator view, and code 5 on a new thread.
        appController.getExecutor().execute(new MainUiTask(this, 7));

        setDynamicShortcut();

        binding.coordinator.postDelayed(new MainUiTask(this, 4), 2000L);

        if (isMemoryImages) {
            // The memory notice and the unlicensed notice both go through showSnackbar, so both
            // are suppressed when the notify preference is on, and each offers a button into
            // settings.
            showSnackbar(
                    Snackbar.LENGTH_SHORT,
                    getString(R.string.mem_orient),
                    new Intent(this, SettingsActivity.class)
            );
        }

        new Thread(new MainUiTask(this, 5)).start();

        BackPressedCallback backPressedCallback = new BackPressedCallback(this, 0);
        // Registered with this activity as lifecycle owner, so the callback is active only while
        // the activity is at least started and is removed on destroy.
        getOnBackPressedDispatcher().addCallback(this, backPressedCallback);

        MobileAds.initialize(this, new AdsCallbacks(0));
        AdHelper.setupBannerAd(this, this);

        if (!isLicensed) {
            showSnackbar(
                    Snackbar.LENGTH_LONG,
                    getString(R.string.unlic) + " можно в Настройках",
                    new Intent(this, SettingsActivity.class)
            );
        }
        // Keeps the display awake while this window is visible; onDestroy clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds one dynamic shortcut with id action_rate that opens the store page in a viewer.
     * Publishing is handed to ShortcutCreator on a new thread, so any failure there falls outside
     * this try block.
     */
    private void setDynamicShortcut() {
        // getSystemService returns null when the shortcut service is not available, and the method
        // then does nothing.
        if (getSystemService(ShortcutManager.class) == null) return;
        try {
            ShortcutManager shortcutManager = getSystemService(ShortcutManager.class);
            final ShortcutInfo shortcut = new ShortcutInfo.Builder(this, "action_rate")
                    .setShortLabel(getString(R.string.short_cuts))
                    .setIcon(Icon.createWithResource(this, R.mipmap.ic_launcher))
                    .setIntent(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://apps.rustore.ru/app/com.calbero.images")))
                    .build();
            new Thread(new ShortcutCreator(1, shortcutManager, shortcut)).start();
        } catch (Throwable e) {
            Log.e("MainActivity", "Failed to set dynamic shortcut", e);
            Toast.makeText(this, "Ошибка создания ярлыка", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        boolean flagFav = appController.getPreferences().getBoolean("dv_is_favor", true);
        boolean isLicensed = appController.isLicensed();

        // The favourites entry is visible by default; the license entry is hidden once the app
        // reports itself licensed.
        if (!flagFav) menu.findItem(R.id.action_favs).setVisible(false);
        if (isLicensed) menu.findItem(R.id.action_license).setVisible(false);

        return true;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restarts auto-scroll only when it was already running. Pending posts are removed first,
        // so resuming twice never queues two runnables, and the runnable is posted again only if
        // the live resume preference is still true. Example: resume is enabled at launch and then
        // turned off in settings. isResumeEnabled is still true, so the callbacks are removed, but
        // the fresh read returns false and scrolling stays stopped.
        if (pagerAdapter != null && isResumeEnabled) {
            AutoScrollRunnable autoScrollRunnable = pagerAdapter.autoScrollRunnable;
            Handler autoScrollHandler = pagerAdapter.autoScrollHandler;
            AppController controller = pagerAdapter.controller;
            if (controller.isAutoScrolling) {
                autoScrollHandler.removeCallbacks(autoScrollRunnable);
                SharedPreferences prefs = controller.getPreferences();
                if (prefs.getBoolean("dv_is_resume", false)) {
                    autoScrollHandler.postDelayed(autoScrollRunnable, controller.getAutoScrollDelay());
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Only requests tagged AppController are cancelled; requests added under another tag keep
        // running after the activity is gone.
        RequestQueue queue = appController.requestQueue;
        if (queue != null) {
            queue.cancelAll("AppController");
            Log.d("AppController", "Cancelled requests with tag: AppController");
        }
        // Passing null removes every callback and message on each handler, not just known
        // runnables.
        delayHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // From here on binding is null, so showSnackbar must not be called after destruction.
        binding = null;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_settings) {
            Intent intent = new Intent(this, SettingsActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_refresh) {
            // recreate() builds a new instance, so preferences, endpoint and cursor are read or
            // reset again, and the new instance starts with an empty list and afterId 0.
            recreate();
            return true;
        }

        if (id == R.id.action_favs) {
            Intent intent = new Intent(this, FavActivity.class);
            startActivity(intent);
            return true;
        }

        if (id == R.id.action_project) {
            // External pages are opened inside try blocks, so a missing browser only logs instead
            // of crashing.
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appcatalog.example/android/14/developer/0/0"));
                startActivity(browserIntent);
            } catch (Throwable e) {
                Log.e("MainActivity", "Failed to open others URL", e);
            }
            return true;
        }

        if (id == R.id.action_rate) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.rustore.ru/app/com.calbero.images"));
                startActivity(browserIntent);
            } catch (Throwable e) {
                Log.e("MainActivity", "Failed to open rate URL", e);
            }
            return true;
        }

        if (id == R.id.action_email) {
            // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; the recipient
            // and subject travel as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"admin@pictureserver.example"});
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.appname) + " - " + getString(R.string.app_min));
            try {
                startActivity(intent);
            } catch (Throwable e) {
                Log.e("MainActivity", "Failed to send feedback email", e);
            }
            return true;
        }

        if (id == R.id.action_license) {
            try {
                startActivity(new Intent(this, License.class));
            } catch (Throwable e) {
                Log.e("MainActivity", "Failed to open License activity", e);
            }
            return true;
        }

        if (id == R.id.action_info) {
            String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
            // If the lookup fails, versionName stays null and the title shows the text null after
            // the app name.
            String versionName = null;
            try {
                versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("MainActivity", "Failed to get version name", e);
            }
            // Linkify turns addresses in the terms text into spans. The movement method is set on
            // the dialog's message view after show(), because that view exists only once the
            // dialog is shown, and it makes the links clickable.
            SpannableString s = new SpannableString(getString(R.string.terms));
            Linkify.addLinks(s, Linkify.ALL);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.developer) + "\n" + appName + " " + versionName);
            builder.setMessage(s);
            builder.setPositiveButton(getString(R.string.close), new DialogClickListener(0));
            ((TextView) builder.show().findViewById(android.R.id.message))
                    .setMovementMethod(LinkMovementMethod.getInstance());
            return true;
        }

        if (id == R.id.action_exit) {
            // Finishes only this activity; onDestroy then runs its cleanup.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public final void fetchNextPage() {
        // Returns early while a request is in flight or once the end of the data has been reached.
        if (!hasMorePages || isFetching) return;

        // Set before the request is queued, so repeated calls cannot start a second request for
        // the same cursor. MainUiTask code 0 is posted to the main thread first.
        isFetching = true;
        Log.d("---", "Fetching next page from server...");
        mainHandler.post(new MainUiTask(this, 0));

        // With afterId 40 and afterDate null, the suffix appended to apiUrl is
        // &after_id=40&after_date= with nothing after the last equals sign.
        String url = apiUrl + "&after_id=" + afterId + "&after_date=" + (afterDate == null ? "" : afterDate);
        Log.w("---", "URL: " + apiUrl);

        // Two separate GalleryResponseHandler instances serve as the success listener and the
        // error listener.
        Request<JSONArray> jsonArrayRequest = new JsonArrayRequest(
                url,
                new GalleryResponseHandler(this),
                new GalleryResponseHandler(this)
        );

        // Caching is allowed, so Volley may answer a repeated URL from its cache.
        jsonArrayRequest.setShouldCache(true);
        appController.addToRequestQueue(jsonArrayRequest);
    }

    /**
     * Requires a live binding, since the snackbar attaches to binding.coordinator. The action
     * always uses the settings label and passes the given intent to ViewClickListener.
     */
    public final void showSnackbar(int length, String string, Intent intent) {
        Snackbar snackbar = Snackbar.make(
                binding.coordinator,
                string,
                length);
        snackbar.setAction(
                getString(R.string.action_settings),
                new ViewClickListener(0, this, intent));
        snackbar.setActionTextColor(Color.YELLOW);
        if (!isNotifyEnabled) snackbar.show();
    }

    /**
     * Writes the picture shown in the view to a PNG under the app's pictures folder and returns its
     * FileProvider URI for sharing, or null. Both versions' share buttons use it.
     */
    public static Uri getLocalBitmapUri(ImageView photoView, Context context) {
        // Only a BitmapDrawable yields a file; any other drawable, including null, returns null
        // without touching storage.
        Drawable drawable = photoView.getDrawable();
        Uri imageUri = null;
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            try {
                File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_images");
                // A folder that cannot be created is only logged, and the method then returns
                // null.
                if (!dir.exists() && !dir.mkdirs()) {
                    Log.e("MainActivity",
                            "Failed to create directory: " + dir.getAbsolutePath() + ", canWrite: "
                            + dir.canWrite());
                } else {
                    // Remove day-old temporary images once the folder grows large
                    File[] files = dir.listFiles();
                    // Cleanup runs only above 100 files and deletes those older than 86400000 ms,
                    // which is 24 hours. Example: with 101 files of which 30 are two days old,
                    // those 30 are removed and 71 remain before the new file is written.
                    if (files != null && files.length > 100) {
                        for (File oldFile : files) {
                            if (System.currentTimeMillis() - oldFile.lastModified() > 86400000L
                                    && !oldFile.delete()) {
                                Log.w("MainActivity",
                                        "Failed to delete old file: " + oldFile.getAbsolutePath()
                                        + ", canWrite: " + oldFile.canWrite() + ", exists: " + oldFile.exists());
                            }
                        }
                    }
                    // The name uses the current millisecond, so two calls within the same
                    // millisecond write to the same file.
                    File imageFile = new File(dir, "picture_" + System.currentTimeMillis() + ".png");
                    try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                        // PNG is lossless, so the quality value 90 does not change the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                    }
                    // The authority must match a FileProvider declared for the app that covers
                    // this folder. Otherwise getUriForFile throws, and the catch below turns that
                    // into a null return.
                    imageUri = FileProvider.getUriForFile(context, "com.calbero.images.fileprovider", imageFile);
                }
            } catch (Throwable e) {
                Log.e("MainActivity", "Failed to create bitmap URI", e);
            }
        }
        return imageUri;
    }
}
