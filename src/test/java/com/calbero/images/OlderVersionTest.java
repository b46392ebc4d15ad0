/*
 * Runs the older FavActivity and AddActivity screens under Robolectric with native graphics,
 * against StubHost's server and folder. store writes razdel 1 rows through the DAO on the app's
 * executor, and the favourites tests read them back through FavActivity. pickAndUpload feeds a
 * picked file to AddActivity and waits for the server's answer, and upload finds the file the
 * server stored for the device's user. The upload, delete and publish tests all start from
 * pickAndUpload. tearDown closes the static database and clears AdHelper's static progressDialog
 * so that no state carries over between tests.
 */
package com.calbero.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.db.ItemDao;
import app.ui.AdHelper;

import com.calbero.images.adapter.ImagesAdapter;
import com.calbero.images.db.AppDatabase;
import com.calbero.images.db.ItemEntity;
import com.calbero.images.util.AppController;

import host.StubHost;

import java.io.File;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older version's screens, started by an explicit intent as nothing in the app starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OlderVersionTest {
    /**
     * The server-side user folder name, set by pickAndUpload and read again by the tests that call
     * it.
     */
    private String user;

    @Before
    public void setUp() throws Exception {
        StubHost.start();
    }

    @After
    public void tearDown() {
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
        // AdHelper keeps its dialog in a static field, which would otherwise outlive this test's
        // activity.
        AdHelper.progressDialog = null;
    }

    /** Room runs its queries off the main thread only. */
    private static <T> T off(Callable<T> call) throws Exception {
        // Blocks on the executor's Future, so a failing query fails the test.
        return AppController.getInstance().getExecutor().submit(call).get();
    }

    private static ItemDao dao() {
        return AppController.getInstance().getDatabase().itemDao();
    }

    /** Stores a shown row (razdel 1) and, if asked, likes it, as the newer version does. */
    private static void store(int lid, boolean like) throws Exception {
        off(() -> {
            ItemEntity e = new ItemEntity();
            e.lid = lid;
            e.razdel = 1;
            e.url = "https://pictureserver.example/images/" + lid + "_red.png";
            // The lid is appended as a single digit, so only lids 1 to 9 give a well-formed time.
            e.time = "2024-01-0" + lid + " 00:00:00";
            e.pageUrl = "https://pictureserver.example/page/" + lid;
            dao().insertItem(e);
            // Only liked rows reach the favourites list, so store(2, false) leaves that row out of
            // it.
            if (like) dao().updateLike(lid, 1, 1);
            return null;
        });
    }

    @Test
    public void favouritesDownloadAsksForThePermissionAndThenEnqueues() throws Exception {
        store(1, true);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        // Lets the database read posted at start deliver its rows to the pager before the views
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        activity.findViewById(R.id.icon_download).performClick();
        // Without the permission, the first click only asks for it and enqueues nothing.
        assertEquals(0, shadowOf(dm).getRequestCount());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(FavActivity.permissions(), asked);
        // Granting exactly the requested set lets the second click go through to the
        // DownloadManager.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        activity.findViewById(R.id.icon_download).performClick();
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The request uses the picture url that store(1, true) wrote.
        assertEquals("https://pictureserver.example/images/1_red.png", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
    }

    @Test
    public void favouritesShowTheLikedItemAndItsLikeButtonClearsTheLike() throws Exception {
        store(1, true);
        store(2, false);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager2 pager = activity.findViewById(R.id.viewPagerImages);
        // The thumbnail's parent is the page's root view, whose height is compared with the
        // pager's.
        View page = (View) activity.findViewById(R.id.thumbnail).getParent();
        assertEquals(1, pager.getAdapter().getItemCount()); // the liked row only
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("2024-01-01 00:00:00", ((TextView) activity.findViewById(R.id.tv_date)).getText().toString());
        // Both heights must match: the page fills the pager, and the pager fills view_pager.
        assertEquals(pager.getHeight(), page.getHeight());
        assertEquals(activity.findViewById(R.id.view_pager).getHeight(), pager.getHeight()); // a full page, not its content

        activity.findViewById(R.id.icon_news).performClick();
        // The news icon opens the stored pageUrl of the row being shown.
        assertEquals("https://pictureserver.example/page/1", shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.icon_like).performClick();
        assertEquals("0", ((TextView) activity.findViewById(R.id.tv_like)).getText().toString());
        // The click shows 0 as the like count and clears the row's like in the database, leaving
        // no liked rows in razdel 1.
        assertTrue(off(() -> dao().getAllLikedRows(1)).isEmpty());
    }

    @Test
    public void aRecycledFavouritesPageStartsUnzoomed() throws Exception {
        store(1, true);
        FavActivity activity = Robolectric.buildActivity(FavActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager2 pager = activity.findViewById(R.id.viewPagerImages);
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        ImagesAdapter.ViewHolder holder = (ImagesAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        // One zoom step sets the holder's scale to 1.2.
        activity.findViewById(R.id.icon_zoom_in).performClick();
        assertEquals(1.2f, holder.scaleX, 0.001f);
        ((ImagesAdapter) pager.getAdapter()).bindViewHolder(holder, 0);
        assertEquals(1.0f, holder.scaleX, 0f);
        assertNull(activity.findViewById(R.id.thumbnail).getAnimation());
    }

    private static File upload(String user) {
        // The stub keeps uploads under .uploads/<user>; null means none is left.
        File[] files = new File(StubHost.folder, ".uploads/" + user).listFiles();
        return files == null || files.length == 0 ? null : files[0];
    }

    /** Opens the older upload screen and uploads one picture, up to the server's answer. */
    private AddActivity pickAndUpload() {
        AddActivity activity = Robolectric.buildActivity(AddActivity.class).setup().get();
        // The folder name is a fixed prefix plus the device's ANDROID_ID, so it stays the same
        // across runs in the same environment.
        user = "_mems_" + Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Deletes leftover uploads one by one until none is found, so that upload(user) afterwards
        // sees only this run's file.
        for (File f; (f = upload(user)) != null; ) f.delete(); // earlier runs' uploads

        activity.findViewById(R.id.img_btn).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A sample picture from the stub server, resolved against the working directory.
        Uri picture = Uri.fromFile(new File("stubs/server/sample/1_red.png").getAbsoluteFile());
        // Returns the picker's result as the system would, with the file's Uri as data.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picture));
        View publish = activity.findViewById(R.id.save);
        // The publish button appears only once the upload has been answered.
        assertTrue(StubHost.waitFor(() -> publish.getVisibility() == View.VISIBLE, 10000)); // the server's answer
        assertNotNull(upload(user));
        return activity;
    }

    @Test
    public void uploadReachesTheServerAndDeleteRemovesIt() {
        AddActivity activity = pickAndUpload();
        activity.findViewById(R.id.img_delete).performClick();
        // The stored file disappears from the server and the empty-screen text shows again.
        assertTrue(StubHost.waitFor(() -> upload(user) == null, 10000));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.screen_text).getVisibility());
    }

    @Test
    public void deleteThatCannotReachTheServerSaysSo() throws Exception {
        AddActivity activity = pickAndUpload();
        // The server goes down after the upload, so only the delete request fails.
        StubHost.unreachable();
        activity.findViewById(R.id.img_delete).performClick();
        String error = activity.getString(R.string.main_soup_error);
        assertTrue(StubHost.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        // After the failure the progress dialog must be gone, and the file stays on the server.
        assertFalse(AdHelper.isDialogVisible());
        assertNotNull(upload(user));
    }

    @Test
    public void publishStoresTheTypedDescription() throws Exception {
        AddActivity activity = pickAndUpload();
        String pending = upload(user).getName();
        // Mixes non-ASCII letters, a line break and characters that need escaping, to check that
        // the text arrives unchanged.
        String typed = "Старый маяк, вид с моря;\nsecond line: 42 & <ok>";
        ((TextView) activity.findViewById(R.id.desc)).setText(typed);
        activity.findViewById(R.id.save).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StubHost.waitFor(activity::isFinishing, 10000));
        // The server writes the description to a file ending in _<uploaded name>.txt, in
        // java.util.Properties form.
        File[] meta = StubHost.folder.listFiles((dir, name) -> name.endsWith("_" + pending + ".txt"));
        assertEquals(1, meta.length);
        Properties stored = new Properties();
        try (Reader in = Files.newBufferedReader(meta[0].toPath(), StandardCharsets.UTF_8)) {
            // Properties.load undoes the escaping, so an exact match shows the whole typed text
            // survived.
            stored.load(in);
        }
        assertEquals(typed, stored.getProperty("desc"));
    }
}
