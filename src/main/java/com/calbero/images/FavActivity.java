/*
 * Shows the rows that Provider returns for the "1" query as full-page swipeable images, reusing
 * the main layout under the action_fav title. onCreate applies the night-mode setting before the
 * activity is built. It then wires a ViewPager2 to an ImagesAdapter in mode 1 that shares this
 * activity's listFeed, and fills that list from Provider before notifying the adapter. Storage
 * permission checks and requests reach the adapter through the callback field. Back exits only on
 * a second press within two seconds, or on a long press.
 */
package com.calbero.images;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.adapter.ImagesAdapter;
import com.calbero.images.databinding.ActivityMainBinding;
import com.calbero.images.db.Provider;
import com.calbero.images.model.Feed;
import com.calbero.images.util.AppController;
import com.calbero.images.util.IPermissionCallback;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FavActivity extends AppCompatActivity
{

    public static String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    public static String[] permissions_33 = {Manifest.permission.READ_MEDIA_IMAGES};

    /**
     * Picks the permission set by API level: on 33 (TIRAMISU) and above only READ_MEDIA_IMAGES,
     * below it the write and read external-storage pair. Both the check and the request in the
     * callback field go through here, so they always use the same set.
     */
    public static String[] permissions() {
        // Storage permissions for the app, depending on the API level
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = permissions_33;
        }
        else {
            p = permissions;
        }
        return p;
    }

    private ProgressBar ProgressBarBottom;
    private ProgressBar progressBar;

    private ViewPager2 imagesViewPager;
    private ImagesAdapter adapter;
    /**
     * Shared by reference with the adapter. getDataFromServer clears and refills this same list
     * object, so it must not be replaced, or the adapter would keep showing the old one.
     */
    private List<Feed> listFeed;

    /**
     * Set by the first back press and cleared by a delayed task two seconds later; a back press
     * while it is true finishes the activity.
     */
    private boolean doubleBackToExitPressedOnce = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {

        // Read before super.onCreate so the chosen night mode is in place when the activity
        // inflates its views: "true" forces dark, "system" follows the device, and any other value
        // forces light.
        String isDark = AppController.getInstance().isDark();
        boolean isAdd = AppController.getInstance().isAdd();

        if (isDark.equals("true")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else if (isDark.equals("system")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        // An empty builder yields a VM policy that detects nothing, replacing whatever VM policy
        // was set before.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        super.onCreate(savedInstanceState);

        ActivityMainBinding binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Toolbar toolbar                     = binding.toolbar;
        listFeed                            = new ArrayList<>();

        progressBar                         = binding.progressbar;
        // The top spinner shows while the activity is set up; getDataFromServer hides it and the
        // bottom one once loading starts.
        progressBar.setVisibility(View.VISIBLE);
        ProgressBarBottom = binding.ProgressBarBottom;
        ProgressBarBottom.setVisibility(View.GONE);

        setSupportActionBar(toolbar);

        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        Objects.requireNonNull(getSupportActionBar()).setTitle(getString(R.string.action_fav));

        imagesViewPager         = binding.viewPagerImages;
        // Mode 1 makes the adapter show a like count of 1 and makes a like tap clear the like in
        // Provider. The callback here is the field at the end of the class, already set by its
        // initializer; the local of the same name is only declared further down this method.
        adapter                 = new ImagesAdapter(listFeed, this, 1,callback);

        // Keeps three pages on each side of the current one bound, so neighbouring images load
        // before they are swiped to.
        imagesViewPager.setOffscreenPageLimit(3);
        imagesViewPager.setAdapter(adapter);
        getData();

        FloatingActionButton fab        = binding.fab;
        fab.setVisibility(View.VISIBLE); // activity_main starts it hidden for MainActivity, which has no use for it

        if (!isAdd) {
            fab.setVisibility(View.GONE);
        }

        fab.setOnClickListener(view -> {
            Intent ia = new Intent(FavActivity.this, AddActivity.class);
            startActivity(ia);
        });


        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if (doubleBackToExitPressedOnce) {
                    FavActivity.this.finish();
                    return;
                }

                // First press: arm the flag, show the hint, and post a task on the main looper
                // that disarms it after 2000 ms, so two presses farther apart than that never
                // exit.
                FavActivity.this.doubleBackToExitPressedOnce = true;
                Toast.makeText(FavActivity.this, getString(R.string.press_twice), Toast.LENGTH_SHORT).show();

                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressedOnce=false;
                    }
                }, 2000);
            }
        };
        // Registered with this activity as lifecycle owner, so the dispatcher drops it when the
        // activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    /**
     * Loads synchronously on the calling thread: the cursor rows replace listFeed's contents,
     * using column 3 for the image URL, 4 for the time, 5 for the id and 6 for the page. When the
     * provider returns null the list is left empty and no notify is sent.
     */
    private void getDataFromServer()
    {
        // Both spinners are hidden before the query, whatever it returns.
        ProgressBarBottom.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);

        listFeed.clear();

        // Any failure stops loading with a toast, and rows added before it stay in the list.
        try {

            Cursor cursor = Provider.getAllRows("1");

            if (cursor != null) {

                if (cursor.moveToFirst()) {

                    do {

                        Feed listData = new Feed();

                        listData.setImageUrl(cursor.getString(3));
                        listData.setId(cursor.getInt(5));
                        listData.setTime(cursor.getString(4));
                        listData.setPage(cursor.getString(6));
                        listFeed.add(listData);

                    } while (cursor.moveToNext());
                }
                // The Feed objects already hold the values read out, so the cursor can be closed
                // before the adapter is told to rebind.
                cursor.close();
                // Posted to the pager, so the rebind runs on a later pass of the UI thread rather
                // than inside this call.
                imagesViewPager.post(() -> adapter.notifyDataSetChanged());
            }

        } catch (Throwable ignored) {
            Toast.makeText(this, getString(R.string.main_soup_error), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Shows the bottom spinner and then loads; getDataFromServer hides it again before returning.
     */
    private void getData()
    {
        ProgressBarBottom.setVisibility(View.VISIBLE);
        getDataFromServer();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press on back finishes at once, skipping the two-press rule.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyLongPress(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Given to the adapter for its download button. The check passes when any one permission in
     * the current set is granted, so below API 33 either read or write storage is enough. The
     * request asks for the whole set from permissions() with request code 123.
     */
    IPermissionCallback callback = new IPermissionCallback() {
        @Override
        public Boolean checkSelfStoragePermission() {

            String[] p = permissions();

            for ( String per : p ) {
                if(checkCallingOrSelfPermission(per) == PackageManager.PERMISSION_GRANTED){
                    return true;
                }
            }
            return false;
        }

        @Override
        public void askForStoragePermission() {
            ActivityCompat.requestPermissions(FavActivity.this, permissions(), 123);
        }
    };
}
