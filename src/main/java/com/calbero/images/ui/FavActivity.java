/*
 * Shows a swipeable pager of images backed by a synchronized list that a background
 * FavUpdateRunnable fills. It adds a toolbar menu for settings, reload, external links, feedback,
 * the License screen and an about dialog. onCreate wires the binding, adapter, page listener and
 * back-press callback, then calls loadItems, which clears the list and starts the loader thread.
 * The adapter, page listener, loader and back callback are all handed this activity. A banner ad
 * is set up on create and destroyed in onDestroy.
 */
package com.calbero.images.ui;

import app.listeners.AdsCallbacks;
import app.listeners.DialogClickListener;
import app.listeners.BackPressedCallback;

import app.images.adapter.ImagesAdapter;

import com.calbero.images.databinding.ActivityFavBinding;

import callbacks.FavPageListener;
import callbacks.FavUpdateRunnable;

import app.ui.AdHelper;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.R;
import com.calbero.images.SettingsActivity;
import com.calbero.images.util.AppController;
import com.google.android.material.color.DynamicColors;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.yandex.mobile.ads.banner.BannerAdView;
import com.yandex.mobile.ads.common.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class FavActivity extends AppCompatActivity {
    public ImagesAdapter adapter;
    public ActivityFavBinding binding;
    public TextView messageView;
    public ImageView imageView;
    public final AppController appController = AppController.getInstance();
    /**
     * The same list object is passed to the adapter in onCreate and is reachable from the loader
     * thread through this activity, hence the synchronized wrapper.
     */
    public final List items = Collections.synchronizedList(new ArrayList<>());
    public CircularProgressIndicator progressIndicator;
    /**
     * Cleared in onResume, so a value set before the activity was paused does not carry over into
     * the next visit.
     */
    public boolean backPressed = false;
    public boolean lastPageToastShown = false;

    /**
     * Touches views, so call it on the UI thread. The list is emptied and lastPageToastShown reset
     * before the thread starts, so each load begins from an empty list.
     */
    public final void loadItems() {

        progressIndicator.setVisibility(View.VISIBLE);
        // The message view is made visible together with the spinner while a load is running.
        messageView.setVisibility(View.VISIBLE);
        progressIndicator.setVisibility(View.VISIBLE);

        items.clear();
        lastPageToastShown = false;

        // Запускаем загрузку в новом потоке
        new Thread(new FavUpdateRunnable(this, 0)).start();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate and before inflation, so the views inflated below pick up
        // the dynamic colour theme.
        DynamicColors.applyToActivityIfAvailable(this);
        super.onCreate(savedInstanceState);
        // If inflation throws, the activity logs the error, shows a toast and finishes. The early
        // return keeps the rest of onCreate, which needs binding, from running.
        try {
            binding = ActivityFavBinding.inflate(getLayoutInflater());
            setContentView(binding.root);
        } catch (Exception e) {
            Log.e("FavActivity", "Failed to inflate binding", e);
            Toast.makeText(this, "Ошибка загрузки интерфейса", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setSupportActionBar(binding.toolbar);
        // Fails at once if setSupportActionBar left no action bar, instead of failing on a later call.
        Objects.requireNonNull(getSupportActionBar()).setDisplayShowTitleEnabled(true);
        // getSupportActionBar is known to be non-null here because the requireNonNull call above
        // has passed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        progressIndicator = binding.progress;
        progressIndicator.setVisibility(View.VISIBLE);
        messageView = binding.message;
        imageView = binding.image;
        ViewPager2 viewPager = binding.pager;
        adapter = new ImagesAdapter(items, this, viewPager);
        // Keeps three pages on each side of the current one built, so neighbouring images are
        // ready before a swipe.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(new FavPageListener(this, viewPager));
        // loadItems touches progressIndicator and messageView, so it must come after they are
        // assigned above.
        loadItems();
        // The ads SDK is initialised before the banner is set up. AdHelper keeps the banner in its
        // static bannerView, which onDestroy releases.
        MobileAds.initialize(this, new AdsCallbacks(2));
        AdHelper.setupBannerAd(this, this);
        // Callback возврата
        BackPressedCallback callback = new BackPressedCallback(this, 2);
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // when the activity is destroyed.
        this.getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fav, menu);
        boolean licence = appController.isLicensed();
        // Refresh is hidden in every case. Donate stays visible only while appController reports
        // no licence.
        menu.findItem(R.id.action_refresh).setVisible(false);
        if (licence) {
            menu.findItem(R.id.action_donate).setVisible(false);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_settings) {
            Intent intent = new Intent(FavActivity.this, SettingsActivity.class);
            startActivity(intent);
            return true;
        } else if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else if (id == R.id.action_reload) {
            // Reload and refresh both restart loading from an empty list.
            loadItems();
            return true;
        } else if (id == R.id.action_refresh) {
            loadItems();
            return true;
        } else if (id == R.id.action_others) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/android/14/apps/0/0"));
            // startActivity throws when no app can handle the intent. Each link branch catches
            // this and shows a toast instead of crashing.
            try {
                startActivity(browserIntent);
            } catch (Throwable e) {
                Log.e("FavActivity", "Failed to open others URL", e);
                Toast.makeText(this, "Ошибка открытия ссылки", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_rate) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://apps.rustore.ru/app/com.calbero.images"));
            try {
                startActivity(browserIntent);
            } catch (Throwable e) {
                Log.e("FavActivity", "Failed to open rate URL", e);
                Toast.makeText(this, "Ошибка открытия ссылки", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_feedback) {
            // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps. The address
            // and subject travel as extras.
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@developer.example"});
            String subject = getString(R.string.feedback_title) + " - " + getString(R.string.app_name);
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            try {
                startActivity(intent);
            } catch (Throwable e) {
                Log.e("FavActivity", "Failed to send feedback email", e);
                Toast.makeText(this, "Ошибка отправки обратной связи", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_donate) {
            try {
                // Opens the License screen. A failure is logged and shown as a toast, the same way
                // as for the links.
                Intent browser2Intent = new Intent(this, License.class);
                startActivity(browser2Intent);
            } catch (Throwable e) {
                Log.e("FavActivity", "Failed to open License activity", e);
                Toast.makeText(this, "Ошибка открытия лицензии", Toast.LENGTH_SHORT).show();
            }
            return true;
        } else if (id == R.id.action_about) {
            // Skipped while the activity is finishing or destroyed, since no dialog can be shown
            // on a window that is going away. The item still counts as handled.
            if (!isFinishing() && !isDestroyed()) {
                final String appName = getApplicationInfo().loadLabel(getPackageManager()).toString();
                // If the package lookup throws, version stays null and the string concatenation
                // below puts the text null after the app name.
                String version = null;
                try {
                    PackageInfo packageInfo;
                    packageInfo = getPackageManager().getPackageInfo(this.getPackageName(), 0);
                    version = packageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("FavActivity", "Failed to get version name", e);
                }

                SpannableString message = new SpannableString(getString(R.string.about_message));
                // Linkify.ALL turns web addresses, email addresses and phone numbers in the about
                // text into link spans.
                Linkify.addLinks(message, Linkify.ALL);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(getString(R.string.about_title) + "\n" + appName + " " + version);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setPositiveButton(getString(R.string.about_button), new DialogClickListener(4));
                // Делаем ссылки кликабельными
                TextView textView = alertDialogBuilder.show().findViewById(android.R.id.message);
                // The message TextView exists only once show() has built the dialog. Without this
                // movement method the link spans would not respond to taps.
                Objects.requireNonNull(textView).setMovementMethod(LinkMovementMethod.getInstance());
            }
            return true;
        } else if (id == R.id.action_exit) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        backPressed = false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Dropping the binding lets the destroyed view tree it references be collected.
        if (binding != null) {
            binding = null;
        }
        // The banner is held in AdHelper's static field, so it is destroyed here; otherwise that
        // field would keep it alive past this activity.
        BannerAdView bannerView = AdHelper.bannerView;
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
