/*
 * Shows the preferences screen inside a fragment and reacts to a few settings. SettingsFragment
 * loads the preference XML, attaches AboutPreferenceClickListener instances with codes 0 to 3 to
 * four keys, and listens to the shared preferences. When the memory-images setting is switched
 * off, it shows a dialog whose buttons are handled by MemoryImagesDialogListener. onDestroy
 * removes the registration, dismisses that dialog if it is still showing, and shuts down the
 * executor.
 */
package com.calbero.images;

import app.listeners.AboutPreferenceClickListener;
import listeners.MemoryImagesDialogListener;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.calbero.images.util.AppController;
import com.google.android.material.color.DynamicColors;

import java.lang.ref.WeakReference;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        DynamicColors.applyToActivityIfAvailable(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.settings_activity);
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // the existing fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.settings, new SettingsFragment());
            transaction.commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    public static class SettingsFragment extends PreferenceFragmentCompat
            implements SharedPreferences.OnSharedPreferenceChangeListener {
        /**
         * A single background thread owned by the fragment and shut down in onDestroy; tasks
         * submitted after that are rejected.
         */
        public final ExecutorService executor = Executors.newSingleThreadExecutor();
        /**
         * A weak reference, so the fragment does not keep a closed dialog alive. It starts empty,
         * so get() returns null until a dialog has been shown.
         */
        public WeakReference dialogRef = new WeakReference<>(null);
        public final AppController appController = AppController.getInstance();

        @Override
        public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            // Codes 0 and 1 act as change listeners and codes 2 and 3 as click listeners of the
            // same class, chosen by the integer passed in.
            findPreference("dv_is_info").setOnPreferenceChangeListener(new AboutPreferenceClickListener(this, 0));
            findPreference("dvc_theme_list").setOnPreferenceChangeListener(new AboutPreferenceClickListener(this, 1));

            findPreference("sett_buy").setOnPreferenceClickListener(new AboutPreferenceClickListener(this, 2));
            findPreference("sett_about").setOnPreferenceClickListener(new AboutPreferenceClickListener(this, 3));

            PreferenceManager screenStore = getPreferenceScreen().getPreferenceManager();
            SharedPreferences preferences = screenStore != null ? screenStore.getSharedPreferences() : null;
            // Throws if the screen has no preference store, because the change listener below
            // could otherwise never be registered.
            Objects.requireNonNull(preferences);
            preferences.registerOnSharedPreferenceChangeListener(this);
        }

        @Override
        public final void onDestroy() {
            super.onDestroy();
            // Unregistering stops the preference store from calling a destroyed fragment, and
            // dismissing the open dialog keeps its window from outliving the fragment.
            PreferenceManager storage = getPreferenceScreen().getPreferenceManager();
            SharedPreferences prefs = storage != null ? storage.getSharedPreferences() : null;
            if (prefs != null) prefs.unregisterOnSharedPreferenceChangeListener(this);
            AlertDialog dialog = (AlertDialog) dialogRef.get();
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            executor.shutdown();
        }

        @Override
        public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            // Reacts only to the memory-images key and only when its value is false, read from the
            // controller's preferences with a default of true; switching the setting on shows
            // nothing.
            if (key.equals("dvc_is_memory_images") && !appController.getPreferences().getBoolean("dvc_is_memory_images", true)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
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
                // Each new dialog replaces the reference, so onDestroy can dismiss only the most
                // recent one.
                dialogRef = new WeakReference<>(dialog);
            }
        }
    }
}
