package com.calbero.images;

import app.listeners.AboutPreferenceClickListener;
import listeners.MemoryImagesDialogListener;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.Y_2;
import androidx.fragment.app.a_2;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import com.calbero.images.util.AppController;
import com.google.android.material.color.DynamicColors;

import prefs.BasePreferenceFragment;
import prefs.PreferenceStore;
import prefs.PreferenceXmlInflater;

import compat.DialogBuilder;
import compat.HostActionBar;
import compat.HostActivity;
import compat.ProgressDialog;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import text.Strings;

/**
 * Hosts SettingsFragment inside R.id.settings.
 */
public class SettingsActivity extends HostActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        DynamicColors.applyToActivityIfAvailable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        // The fragment is added only on first creation. After a configuration change the fragment
        // manager restores it, and adding it again would duplicate it.
        if (savedInstanceState == null) {
            Y_2 fragmentManager = getHostFragmentManager();
            a_2 transaction = new a_2(fragmentManager);
            transaction.c(R.id.settings, new SettingsFragment(), null, 2);
            transaction.e(false);
        }
        HostActionBar actionBar = getHostActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpEnabled(true);
        }

    }

    /**
     * Inflates root_preferences, attaches click listeners, and watches preference changes for the
     * memory-images switch.
     */
    public static class SettingsFragment extends BasePreferenceFragment
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        public WeakReference dialogRef = new WeakReference<>(null);
        public final AppController appController = AppController.getInstance();

        @Override
        public final void createPreferences(String rootKey) {
            PreferenceStore store = this.preferenceStore;
            // The store is created in super.onCreate, so this must run after it.
            if (store == null) {
                throw new RuntimeException("This should be called after super.onCreate.");
            }
            Context context = requireContext();
            // While noCommit is true, values written during inflation are collected in one editor
            // and applied once below, instead of being committed per preference.
            store.noCommit = true;
            PreferenceXmlInflater inflater = new PreferenceXmlInflater(context, store);
            XmlResourceParser xml = context.getResources().getXml(R.xml.root_preferences);
            PreferenceGroup group;
            try {
                group = inflater.inflate(xml);
            } finally {
                // The parser is closed even if inflation throws.
                xml.close();
            }
            PreferenceScreen screen = (PreferenceScreen) group;
            Preference preference = screen;
            preference.k(store);
            SharedPreferences.Editor editor = store.editor;
            if (editor != null) {
                editor.apply();
            }
            store.noCommit = false;
            // A non-null rootKey selects a nested screen. It must name a PreferenceScreen,
            // otherwise IllegalArgumentException.
            if (rootKey != null) {
                preference = screen.x(rootKey);
                if (!(preference instanceof PreferenceScreen)) {
                    throw new IllegalArgumentException(Strings.concat("Preference object with key ", rootKey,
                            " is not a PreferenceScreen"));
                }
            }
            // attach the selected screen and schedule binding if the fragment is ready
            PreferenceScreen targetScreen = (PreferenceScreen) preference;
            PreferenceStore currentStore = this.preferenceStore;
            PreferenceGroup previousScreen = currentStore.preferenceScreen;
            // The previous screen is detached only when the target actually changes. Binding is
            // scheduled only once initialization is done, and the hasMessages check prevents
            // queueing message 1 twice.
            if (targetScreen != previousScreen) {
                if (previousScreen != null) {
                    previousScreen.n();
                }
                currentStore.preferenceScreen = targetScreen;
                havePreferences = true;
                if (initDone) {
                    Handler handler = this.handler;
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }

            // These keys must exist in root_preferences, because the lookup result is used
            // directly.
            findPreferenceByKey("dv_is_info").f = new AboutPreferenceClickListener(this, 0);
            findPreferenceByKey("dvc_theme_list").f = new AboutPreferenceClickListener(this, 1);

            findPreferenceByKey("sett_buy").g_3 = new AboutPreferenceClickListener(this, 2);
            findPreferenceByKey("sett_about").g_3 = new AboutPreferenceClickListener(this, 3);

            PreferenceStore screenStore = this.preferenceStore.preferenceScreen.c;
            SharedPreferences preferences = screenStore != null ? screenStore.getSharedPreferences() : null;
            Objects.requireNonNull(preferences);
            // Unregistered again in onDestroy.
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            PreferenceStore storage = this.preferenceStore.preferenceScreen.c;
            SharedPreferences prefs = storage != null ? storage.getSharedPreferences() : null;
            if (prefs != null) prefs.unregisterOnSharedPreferenceChangeListener(this);
            // The dialog may already be gone, since only a weak reference is held. It is dismissed
            // only if it is still showing.
            ProgressDialog dialog = (ProgressDialog) dialogRef.get();
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            // Pending executor tasks still finish, but no new ones are accepted.
            executor.shutdown();
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // The dialog appears only when memory images are switched off (default true). The
            // value is read from the app controller's preferences.
            if (key.equals("dvc_is_memory_images") && !appController.getPreferences().getBoolean("dvc_is_memory_images", true)) {
                DialogBuilder builder = new DialogBuilder(requireContext());
                builder.setTitle(getString(R.string.memory_usage));
                builder.setMessage(getString(R.string.memory_restart_msg));
                builder.setPositiveButton(
                        getString(R.string.memory_restart),
                        new MemoryImagesDialogListener(this, 0)
                );
                builder.setNegativeButton(
                        getString(R.string.email),
                        new MemoryImagesDialogListener(this, 1)
                );
                Dialog dialog = builder.create();
                dialog.show();
                // A weak reference lets onDestroy dismiss the dialog without the fragment keeping
                // it alive.
                dialogRef = new WeakReference<>(dialog);
            }
        }
    }
}
