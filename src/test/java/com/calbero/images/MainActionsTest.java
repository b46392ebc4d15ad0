/*
 * Drives MainActivity under Robolectric by clicking the page holders' buttons and the toolbar
 * menu. Each test checks the resulting intents, database rows, toasts, snackbars, dialogs and
 * pager position. One ActivityController and its activity are shared by the helpers and replaced
 * by open(); tearDown resets the app's flags and closes the database singleton. Database reads go
 * through off() on the app's single executor, so they queue behind the writes the UI has already
 * submitted.
 */
package com.calbero.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.images.adapter.ImageViewHolder;
import app.ui.AdHelper;

import com.calbero.images.db.AppDatabase;
import com.calbero.images.ui.AddActivity;
import com.calbero.images.ui.FavActivity;
import com.calbero.images.ui.License;
import com.calbero.images.util.AppController;
import com.github.chrisbanes.photoview.PhotoView;

import host.StubHost;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import model.GalleryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Every action of MainActivity from its own button or menu item. */
@RunWith(RobolectricTestRunner.class)
public class MainActionsTest {
    /**
     * Replaced by open(); kept so that tearDown and the next open() can destroy the activity still
     * running.
     */
    private ActivityController<MainActivity> controller;
    /**
     * The activity started last, which most helpers read; reassign it after any recreation, as the
     * refresh test does.
     */
    private MainActivity a;

    @Before
    public void setUp() throws Exception {
        StubHost.start();
    }

    @After
    public void tearDown() throws Exception {
        StubHost.start();
        // Takes the activity through pause, stop and destroy, unless it is already destroyed.
        if (controller != null && !a.isDestroyed()) controller.pause().stop().destroy();
        // Resets the shared flags that tests change, such as setPro(true) and a running
        // auto-scroll.
        AppController.getInstance().isAutoScrolling = false;
        AppController.getInstance().setPro(false);
        // Closes the database singleton and forgets it, so no open handle is left behind.
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    private static void pref(String key, boolean value) {
        // commit, unlike apply, writes synchronously, so the value is stored before open() starts
        // the activity that reads it.
        AppController.getInstance().getPreferences().edit().putBoolean(key, value).commit();
    }

    /** Starts MainActivity (after destroying a running one) and waits for its first page. */
    private MainActivity open() {
        if (controller != null && !a.isDestroyed()) controller.pause().stop().destroy();
        // setup() takes the activity through create, start and resume, and makes it visible.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        // Waits up to 10 s for the first page of items to arrive; otherwise the test fails here.
        assertTrue("items shown", StubHost.waitFor(() -> !a.items.isEmpty(), 10000));
        return a;
    }

    private static <T> T off(Callable<T> call) throws Exception {
        // Blocks the test thread until the single executor has run every earlier task and then
        // this one, so the read sees writes already queued. Room also refuses such queries on the
        // main thread.
        return AppController.getInstance().getExecutor().submit(call).get();
    }

    private ImageViewHolder holder(int position) {
        // ViewPager2 keeps its pages in a RecyclerView, which is its first child.
        RecyclerView list = (RecyclerView) a.viewPager.getChildAt(0);
        // A holder exists only once its position has been laid out, hence the wait.
        assertTrue(StubHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return (ImageViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private void click(int position, int id) {
        // performClick returns true only when a click listener is set, so a button with no
        // listener fails here.
        assertTrue(holder(position).itemView.findViewById(id).performClick());
    }

    private GalleryItem item(int i) {
        return (GalleryItem) a.items.get(i);
    }

    private Intent started() {
        // Takes the next recorded intent off the list, so successive calls check each click's
        // intent in order.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was inflated from, to compare with R.drawable ids.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** The text of the snackbar shown last (one it replaced has animated out by then). */
    private TextView snackbar() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView text = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertNotNull("a snackbar", text);
        return text;
    }

    /**
     * Before the click, the status icon is the lavander one. A like shows the badge and hides it
     * after a second of main-looper time, and sets liked to 1 in the section-1 row. After
     * reopening, the same lid must come first with the olive icon.
     */
    @Test
    public void likeIsStoredAnimatedAndKeptAfterRestart() throws Exception {
        open();
        int lid = item(0).lid;
        ImageViewHolder h = holder(0);
        assertTrue(StubHost.waitFor(() -> h.statusIcon.getDrawable() != null
                && icon(h.statusIcon) == R.drawable.pict_dvpers_small_lavander, 3000));
        click(0, R.id.like_button);
        assertEquals(View.VISIBLE, h.likeBadge.getVisibility());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, h.likeBadge.getVisibility());
        // Read on the executor, so it runs after the tasks the click queued.
        assertEquals(1, (int) off(() -> a.appController.getDatabase().itemDao().getOneData(lid, 1).liked));
        open();
        assertEquals(lid, item(0).lid);
        ImageViewHolder restored = holder(0);
        assertTrue(StubHost.waitFor(() -> restored.statusIcon.getDrawable() != null
                && icon(restored.statusIcon) == R.drawable.pict_dvpers_small_olive, 3000));
        // The liked item must also be the first row of the liked list.
        assertEquals(lid, off(() -> a.appController.getDatabase().itemDao().getAllLikedRows(1)).get(0).lid);
    }

    @Test
    public void shareSendsTheShownPictureThroughTheFileProvider() {
        open();
        PhotoView photo = holder(0).photoView;
        assertTrue("picture loaded", StubHost.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable, 10000));
        click(0, R.id.share_button);
        Intent intent = started();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("image/*", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.calbero.images.fileprovider", uri.getAuthority());
        File file = new File(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_images"), uri.getLastPathSegment());
        assertTrue(file + " written", file.length() > 0);
    }

    @Test
    public void downloadEnqueuesTheItemIntoPictures() {
        open();
        // Checks what Download.downloadFiles builds: exactly one request, for the item's URL,
        // saved to Pictures/<lid>.jpg, plus the download toast; lid 42, for example, must land in
        // Pictures/42.jpg.
        click(0, R.id.download_button);
        DownloadManager dm = (DownloadManager) a.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        DownloadManager.Request request = shadowOf(dm).getRequest(0);
        assertEquals(item(0).url, shadowOf(request).getUri().toString());
        assertEquals(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), item(0).lid + ".jpg"),
                new File(shadowOf(request).getDestination().getPath()));
        assertEquals(a.getString(R.string.toast_download), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentsOpenThePageAndReportComposesTheMail() {
        open();
        click(0, R.id.comment_button);
        Intent page = started();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(Uri.parse(item(0).pageUrl), page.getData());
        // The report mail's subject ends with "#" and the lid; its text starts with the page URL
        // and carries the API, Device and Model lines.
        click(0, R.id.report_button);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("#" + item(0).lid));
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith(item(0).pageUrl) && text.contains("API: " + Build.VERSION.SDK_INT)
                && text.contains("\nDevice: " + Build.DEVICE) && text.contains("\nModel: " + Build.MODEL));
    }

    @Test
    public void zoomStepsByPointTwoBetweenOneAndTwoPointSix() {
        // dv_is_zoom defaults to false in AppController, so the test switches it on before the
        // activity starts.
        pref("dv_is_zoom", true);
        open();
        PhotoView photo = holder(0).photoView;
        assertTrue(StubHost.waitFor(() -> photo.getDrawable() instanceof BitmapDrawable, 10000));
        click(0, R.id.zoom_in_button);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // From 1.0, one press gives 1.2.
        assertEquals(1.2f, photo.getScale(), 0.01f);
        // Eleven presses in all would reach 3.2 at 0.2 a step, so ending near 2.6 (up to 2.8 is
        // accepted) proves there is an upper limit.
        for (int i = 0; i < 10; i++) click(0, R.id.zoom_in_button);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue("top " + photo.getScale(), photo.getScale() > 2.59f && photo.getScale() < 2.81f);
        // Twelve presses down from about 2.6 would reach 0.2, so ending at 1.0 proves the lower
        // limit.
        for (int i = 0; i < 12; i++) click(0, R.id.zoom_out_button);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1.0f, photo.getScale(), 0.05f);
    }

    @Test
    public void playAdvancesThePagerUntilPauseOrDrag() {
        open();
        // At least ten pages, so the pager has pages to advance to.
        assertTrue(StubHost.waitFor(() -> a.items.size() >= 10, 5000));
        click(0, R.id.auto_scroll_fab);
        assertTrue(a.appController.isAutoScrolling);
        assertEquals(a.getString(R.string.toast_autochange), snackbar().getText().toString());
        assertEquals(R.drawable.pause, icon(holder(0).autoScrollFab));
        // One delay of looper time, 5000 ms by default, must move exactly one page.
        ShadowLooper.idleMainLooper(a.appController.getAutoScrollDelay(), TimeUnit.MILLISECONDS);
        assertEquals(1, a.viewPager.getCurrentItem());
        // The fab on the page now shown stops auto-scroll, and ten idle seconds must then leave
        // the pager where it is.
        click(1, R.id.auto_scroll_fab);
        assertFalse(a.appController.isAutoScrolling);
        assertEquals(a.getString(R.string.autoscroll_stopped), snackbar().getText().toString());
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(1, a.viewPager.getCurrentItem());
        // After starting again, a fake user drag must be enough to stop auto-scroll.
        click(1, R.id.auto_scroll_fab);
        assertTrue(a.viewPager.beginFakeDrag());
        a.viewPager.endFakeDrag();
        assertFalse(a.appController.isAutoScrolling);
    }

    /**
     * Auto-scroll takes one step to page 1. While the screen is stopped, five delays pass with no
     * step, and section 1's cursor holds item 1's lid. After a restart with dv_is_resume off,
     * three delays still leave page 1.
     */
    @Test
    public void autoScrollStepsOnlyWhileTheScreenIsInFront() throws Exception {
        pref("dv_is_resume", true);
        open();
        assertTrue(StubHost.waitFor(() -> a.items.size() >= 10, 5000));
        long delay = a.appController.getAutoScrollDelay();
        click(0, R.id.auto_scroll_fab);
        ShadowLooper.idleMainLooper(delay, TimeUnit.MILLISECONDS);
        assertEquals(1, a.viewPager.getCurrentItem());
        int saved = item(1).lid;
        controller.pause().stop();
        ShadowLooper.idleMainLooper(delay * 5, TimeUnit.MILLISECONDS);
        assertEquals(1, a.viewPager.getCurrentItem());
        assertEquals(saved, (int) off(() -> a.appController.getDatabase().userStateDao().getLastIdSync(1)));
        pref("dv_is_resume", false);
        controller.restart().resume();
        ShadowLooper.idleMainLooper(delay * 3, TimeUnit.MILLISECONDS);
        assertEquals(1, a.viewPager.getCurrentItem());
        controller.pause();
        pref("dv_is_resume", true);
        // With the switch back on, resuming lets one delay move the pager from page 1 to page 2.
        controller.resume();
        ShadowLooper.idleMainLooper(delay, TimeUnit.MILLISECONDS);
        assertEquals(2, a.viewPager.getCurrentItem());
    }

    @Test
    public void addFabOpensTheUploadScreen() {
        open();
        click(0, R.id.add_fab);
        // The add fab must open AddActivity.
        assertEquals(AddActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * performIdentifierAction returns true when the item is handled. The result is the next
     * started intent, or null for items that start none.
     */
    private Intent menu(int id) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.performIdentifierAction(id, 0));
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Each item must produce its intent. Links are compared as whole strings, so changing a URL
     * means changing the test too.
     */
    @Test
    public void menuItemsOpenTheirScreensAndLinks() {
        open();
        assertEquals(SettingsActivity.class.getName(), menu(R.id.action_settings).getComponent().getClassName());
        assertEquals(FavActivity.class.getName(), menu(R.id.action_favs).getComponent().getClassName());
        assertEquals(License.class.getName(), menu(R.id.action_license).getComponent().getClassName());
        assertEquals("https://appcatalog.example/android/14/developer/0/0", menu(R.id.action_project).getDataString());
        assertEquals("https://apps.rustore.ru/app/com.calbero.images", menu(R.id.action_rate).getDataString());
        Intent mail = menu(R.id.action_email);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("admin@pictureserver.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void menuAboutRefreshLicenceAndExit() throws Exception {
        open();
        // The about dialog's title must end with a space and the version name.
        menu(R.id.action_info);
        Dialog about = ShadowDialog.getLatestDialog();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        String title = ((TextView) about.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
        assertTrue(title, title.endsWith(" " + version));
        MainActivity first = a;
        // Refresh recreates the activity, so the test waits for the controller to hold a new
        // instance with items, and the first instance must then be destroyed.
        menu(R.id.action_refresh);
        assertTrue(StubHost.waitFor(() -> controller.get() != first && !controller.get().items.isEmpty(), 10000));
        assertTrue(first.isDestroyed());
        // Points a at the recreated activity, so the later helpers use it.
        a = controller.get();
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        // The licence item shows while the app is unlicensed; after setPro(true) and a menu
        // rebuild it must be hidden.
        assertTrue(menu.findItem(R.id.action_license).isVisible());
        a.appController.setPro(true);
        a.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        assertFalse(menu.findItem(R.id.action_license).isVisible());
        menu(R.id.action_exit);
        // Exit must finish the activity.
        assertTrue(a.isFinishing());
    }

    @Test
    public void whatsNewShowsOncePerVersionCode() throws Exception {
        // last_code 0 makes the what's-new dialog appear on the next start.
        AppController.getInstance().getPreferences().edit().putInt("last_code", 0).commit();
        open();
        String title = a.getString(R.string.whatsnew_title);
        assertTrue(StubHost.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 3000));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertEquals(title, ((TextView) shown.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        int code = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionCode;
        // After the dialog is shown, last_code must hold the current versionCode.
        assertEquals(code, a.appController.getPreferences().getInt("last_code", -1));
        open();
        // The condition is never true, so this is only a 500 ms pause, and the result is ignored.
        StubHost.waitFor(() -> false, 500);
        // The latest dialog is still the same object, which proves the second start showed no new
        // one.
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    @Test
    public void snackbarsOpenSettings() {
        open();
        // While unlicensed, the first snackbar shows the unlic string with a fixed suffix, and its
        // action opens Settings.
        TextView unlicensed = snackbar();
        assertEquals(a.getString(R.string.unlic) + " можно в Настройках", unlicensed.getText().toString());
        assertTrue(((View) unlicensed.getParent()).findViewById(com.google.android.material.R.id.snackbar_action).performClick());
        assertEquals(SettingsActivity.class.getName(), started().getComponent().getClassName());
        AppController.getInstance().setPro(true);
        open();
        // With pro set before the start, the snackbar must show mem_orient instead.
        assertEquals(a.getString(R.string.mem_orient), snackbar().getText().toString());
    }

    @Test
    public void backTwiceExitsOrOnceWithClose() {
        open();
        // The first back press shows the main_menu_back toast without finishing; the second one
        // finishes.
        a.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.main_menu_back), ShadowToast.getTextOfLatestToast());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
        // With dv_is_close true, a single back press finishes.
        pref("dv_is_close", true);
        open();
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void rateShortcutAndBannerAreSetUp() {
        open();
        ShortcutManager shortcuts = a.getSystemService(ShortcutManager.class);
        // ShortcutCreator publishes off the main thread, so the test polls for up to 3 s for
        // exactly one dynamic shortcut.
        assertTrue(StubHost.waitFor(() -> shortcuts.getDynamicShortcuts().size() == 1, 3000));
        ShortcutInfo rate = shortcuts.getDynamicShortcuts().get(0);
        assertEquals("action_rate", rate.getId());
        assertEquals("https://apps.rustore.ru/app/com.calbero.images", rate.getIntent().getDataString());
        // The layout's banner view must be the same object as AdHelper's static field.
        assertSame(a.findViewById(R.id.mainactivity_banner), AdHelper.bannerView);
        // Gives the banner load three seconds of looper time to report.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        boolean reported = false;
        // No line under the ads tag may contain the phrase checked. At least one line must start
        // with BannerEventListener's failure prefix, which proves onAdFailedToLoad ran.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YandexMobileAds")) {
            assertFalse(item.msg, item.msg.contains("не найден"));
            reported |= item.msg.startsWith("Ошибка загрузки баннера");
        }
        assertTrue("the stand-in's answer reached the banner listener", reported);
    }
}
