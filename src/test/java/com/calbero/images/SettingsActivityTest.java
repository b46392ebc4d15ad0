/*
 * Drives SettingsActivity under Robolectric: setUp starts StubHost and a fresh settings activity,
 * fragment finds the SettingsFragment in R.id.settings, and pref looks up one preference by key,
 * failing with that key if it is absent. Clicks on those preferences write shared values, which
 * the tests read back through AppController or by starting MainActivity after the change.
 * chooseTheme and night drive the theme list dialog and check the resulting configuration.
 * tearDown closes and clears the static database between tests.
 */
package com.calbero.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;
import androidx.recyclerview.widget.RecyclerView;

import com.calbero.images.db.AppDatabase;
import com.calbero.images.ui.License;
import com.calbero.images.util.AppController;

import host.StubHost;

import java.util.Map;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen writes the preferences the other screens read. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    /**
     * Rebuilt in every setUp; the theme test replaces it with a new settings activity partway
     * through.
     */
    private ActivityController<SettingsActivity> controller;

    @Before
    public void setUp() throws Exception {
        StubHost.start();
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
    }

    @After
    public void tearDown() {
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    private SettingsActivity.SettingsFragment fragment() {
        return (SettingsActivity.SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    private Preference pref(String key) {
        Preference p = fragment().findPreference(key);
        assertNotNull(key, p);
        return p;
    }

    @Test
    public void everyKeyTheAppReadsIsShownWithItsReadersDefault() {
        // Fifteen switches, each with the value it must show on a fresh install: zoom, resume,
        // notify and close start off, and the rest start on.
        Map<String, Boolean> switches = Map.ofEntries(Map.entry("dvc_is_memory_images", true), Map.entry("dv_is_like", true),
                Map.entry("dv_is_share", true), Map.entry("dv_is_comments", true), Map.entry("dv_is_download", true),
                Map.entry("dv_is_zoom", false), Map.entry("dv_is_report", true), Map.entry("dv_is_info", true),
                Map.entry("dv_is_add", true), Map.entry("dv_is_play", true), Map.entry("dv_is_cache", true),
                Map.entry("dv_is_resume", false), Map.entry("dv_is_favor", true), Map.entry("dv_is_notify", false),
                Map.entry("dv_is_close", false));
        switches.forEach((key, value) -> assertEquals(key, value, ((TwoStatePreference) pref(key)).isChecked()));
        // The theme list must start at "system". The buy and about entries are only checked to
        // exist.
        assertEquals("system", ((ListPreference) pref("dvc_theme_list")).getValue());
        pref("sett_buy");
        pref("sett_about");
    }

    @Test
    public void aSwitchWrittenThroughTheScreenIsWhatTheAppReads() {
        assertTrue(AppController.getInstance().isLike());
        // performClick on a switch preference toggles it and stores the new value, which
        // AppController reads at once.
        pref("dv_is_like").performClick();
        assertFalse(AppController.getInstance().isLike());
        // new pages of the main screen come without the like row
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = (RecyclerView) main.viewPager.getChildAt(0);
        assertTrue(StubHost.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null, 10000));
        // Once the switch is off, the like row of the first page is hidden.
        assertEquals(View.GONE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_like).getVisibility());
    }

    /** Picks entry index in the theme list's dialog, as a tap on it does. */
    private void chooseTheme(int index) {
        pref("dvc_theme_list").performClick();
        // Idling lets the list dialog show before its ListView is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Sends an item click with the index as both position and id, as a tap does; the dialog
        // then stores the choice.
        list.performItemClick(list.getChildAt(index), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean night(MainActivity main) {
        // Masks uiMode so that only the night bits are compared.
        return (main.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    @Test
    public void themeChoiceSetsTheNightModeOfTheScreensOpenedAfter() {
        chooseTheme(1);
        // Index 1 stores "true" as a string, and a screen built after it starts in night mode.
        assertEquals("true", AppController.getInstance().isDark());
        assertTrue(night(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // a restart of the app applies the stored choice again
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // Resetting the default mode and running onCreate again stands for a restart: the stored
        // choice must turn night mode back on.
        AppController.getInstance().onCreate();
        assertTrue(night(Robolectric.buildActivity(MainActivity.class).setup().get()));
        // A new settings activity after the reset, whose list the next choice goes through.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        chooseTheme(0);
        // Index 0 stores "false", and screens opened afterwards are not in night mode.
        assertEquals("false", AppController.getInstance().isDark());
        assertFalse(night(Robolectric.buildActivity(MainActivity.class).setup().get()));
    }

    @Test
    public void memoryOffShowsTheDialogWhoseButtonsMailAndRestart() {
        SettingsActivity a = controller.get();
        pref("dvc_is_memory_images").performClick();
        // Turning the switch off shows a dialog, and its negative button starts an ACTION_SENDTO
        // with a bare mailto: Uri.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());

        int shown = ShadowDialog.getShownDialogs().size();
        pref("dvc_is_memory_images").performClick();   // on again: no dialog
        // The count of shown dialogs stays the same, which shows that switching on opens none.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        pref("dvc_is_memory_images").performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The positive button restarts MainActivity with NEW_TASK and CLEAR_TASK, and the mask
        // below ignores any other flags.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent restart = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        // the restarted main screen reads the switch: newest first (op=1) instead of from the cursor
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        // The activity built from the restart intent must have op=1& in its request url.
        assertTrue(main.apiUrl, main.apiUrl.contains("op=1&"));
    }

    @Test
    public void buyOpensTheLicenceAndAboutShowsNameAndVersion() throws Exception {
        SettingsActivity a = controller.get();
        pref("sett_buy").performClick();
        // Buy starts the License screen.
        assertEquals(License.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        pref("sett_about").performClick();
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        String title = ((TextView) about.findViewById(R.id.alertTitle)).getText().toString();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        // The about title must be the information string, then a space, then the versionName read
        // from PackageManager.
        assertTrue(title, title.startsWith(a.getString(R.string.information)) && title.endsWith(" " + version));
    }

    @Test
    public void recreationKeepsOneFragmentAndTheOldOneStopsListening() {
        SettingsActivity.SettingsFragment first = fragment();
        controller.recreate();
        // After recreate the manager holds a single fragment, and it is a new instance.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        assertNotSame(first, fragment());
        // a change now reaches only the live fragment: the old one would fail on requireContext()
        pref("dvc_is_memory_images").performClick();
        Dialog memory = ShadowDialog.getLatestDialog();
        assertTrue(memory.isShowing());
        // Destroying the activity must also close the dialog the fragment opened.
        controller.pause().stop().destroy(); // the fragment closes the dialog it still shows
        assertFalse(memory.isShowing());
    }
}
