/*
 * Tests the favourites screen, which reads the liked rows of razdel 1 from the database and shows
 * them in a ViewPager2. Rows are stored through the app's own executor and database before the
 * screen opens. The tests then wait for the progress indicator to hide and inspect the activity's
 * items and the pager's bound views. They also cover the empty view, a database failure,
 * reloading, the last-page toast, the menu items and leaving with back.
 */
package com.calbero.images.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import app.db.ItemDao;

import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.SettingsActivity;
import com.calbero.images.db.AppDatabase;
import com.calbero.images.db.ItemEntity;
import com.calbero.images.util.AppController;

import host.StubHost;

import java.util.ArrayList;
import java.util.List;

import model.GalleryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The favourites screen shows the liked rows (razdel 1) from the database. */
@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {
    @Before
    public void setUp() throws Exception {
        StubHost.start();
    }

    @After
    public void tearDown() {
        // The database singleton is closed and dropped after each test, so every test starts from
        // a newly built database.
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    /** Stores the row as the shown page does (razdel 1) and, if asked, likes it as the like button does. */
    private static void store(int lid, boolean like) throws Exception {
        // The write runs on the app's own executor, and get() waits for it, so the rows exist
        // before the screen loads them.
        AppController.getInstance().getExecutor().submit(() -> {
            ItemDao dao = AppController.getInstance().getDatabase().itemDao();
            ItemEntity e = new ItemEntity();
            e.lid = lid;
            e.razdel = 1;
            e.url = "https://pictureserver.example/images/1_red.png";
            e.time = "2024-01-01 00:00:00";
            dao.insertItem(e);
            if (like) dao.updateLike(lid, 1, 1);
            return null;
        }).get();
    }

    private static FavActivity open() {
        FavActivity a = Robolectric.buildActivity(FavActivity.class).setup().get();
        // The load counts as finished once the progress indicator is GONE, within five seconds at
        // most.
        assertTrue(StubHost.waitFor(() -> a.progressIndicator.getVisibility() == View.GONE, 5000));
        return a;
    }

    /** The id the pager shows on the page at a position. */
    private static String shown(FavActivity a, int position) {
        ViewPager2 pager = a.findViewById(R.id.pager);
        // The page is set without smooth scrolling, so it is bound at once and not after an
        // animation.
        pager.setCurrentItem(position, false);
        // ViewPager2 keeps its pages in a RecyclerView, which is its first child.
        RecyclerView list = (RecyclerView) pager.getChildAt(0);
        // The holder for the position can be null until the layout binds it, so the test waits for
        // it.
        assertTrue(StubHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_text)).getText().toString();
    }

    private static List<Integer> lids(FavActivity a) {
        List<Integer> out = new ArrayList<>();
        // The activity's items hold GalleryItem objects; only their lids are compared.
        for (Object o : a.items) out.add(((GalleryItem) o).lid);
        return out;
    }

    @Test
    public void likedRowsShowAndUnlikedOnesDont() throws Exception {
        store(107, true);
        // Row 108 is stored but not liked, so it must not appear on the screen.
        store(108, false);
        // reached from the main screen's favourites item
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().onOptionsItemSelected(new RoboMenuItem(R.id.action_favs));
        Intent intent = shadowOf(main.get()).getNextStartedActivity();
        // The main activity is torn down before FavActivity is built from the captured intent, so
        // only one screen is live.
        main.pause().stop().destroy();
        assertEquals(FavActivity.class.getName(), intent.getComponent().getClassName());
        FavActivity a = Robolectric.buildActivity(FavActivity.class, intent).setup().get();
        assertTrue(StubHost.waitFor(() -> a.progressIndicator.getVisibility() == View.GONE, 5000));
        assertEquals(List.of(107), lids(a));
        assertEquals(View.GONE, a.messageView.getVisibility());
        assertEquals(View.GONE, a.imageView.getVisibility());
        // The page's title text shows the row's lid.
        assertEquals("107", shown(a, 0));
    }

    @Test
    public void noLikesShowTheEmptyView() {
        FavActivity a = open();
        assertTrue(a.items.isEmpty());
        assertEquals(View.VISIBLE, a.imageView.getVisibility());
        assertEquals(View.VISIBLE, a.messageView.getVisibility());
    }

    @Test
    public void databaseFailureShowsItsToast() throws Exception {
        store(1, true);
        // Closing the database the app holds makes the screen's load fail, which must show the
        // fixed error toast and leave the list empty.
        AppController.getInstance().getDatabase().close();
        FavActivity a = open();
        assertEquals("Ошибка загрузки данных", ShadowToast.getTextOfLatestToast());
        assertTrue(a.items.isEmpty());
    }

    @Test
    public void reloadPicksUpANewLike() throws Exception {
        store(1, true);
        FavActivity a = open();
        assertEquals(List.of(1), lids(a));
        store(2, true);
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_reload));
        // The reload is done once both rows are listed and the indicator has hidden again; the new
        // like then appears on the second page.
        assertTrue(StubHost.waitFor(() -> a.items.size() == 2 && a.progressIndicator.getVisibility() == View.GONE, 5000));
        assertEquals("2", shown(a, 1));
    }

    @Test
    public void lastPageToastShowsOncePerArrivalReArmedByADrag() throws Exception {
        store(1, true);
        store(2, true);
        FavActivity a = open();
        ViewPager2 pager = a.findViewById(R.id.pager);
        String last = a.getString(R.string.load_mode);
        ShadowToast.reset();
        // Traced with two pages: reaching page 1 shows the load_mode toast (count 1). Going back
        // to 0 and forward again shows none (still 1). A fake drag on page 0 re-arms it, so the
        // next arrival shows a second toast (count 2).
        pager.setCurrentItem(1, false);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(last, ShadowToast.getTextOfLatestToast());
        pager.setCurrentItem(0, false);
        pager.setCurrentItem(1, false);
        assertEquals(1, ShadowToast.shownToastCount());
        pager.setCurrentItem(0, false);
        pager.beginFakeDrag();
        pager.endFakeDrag();
        pager.setCurrentItem(1, false);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void menuItemsDoTheirWork() throws Exception {
        FavActivity a = open();
        String version = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
        Menu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        // While the app is unlicensed the licence item shows, and the refresh item is hidden on
        // this screen.
        assertTrue(menu.findItem(R.id.action_donate).isVisible());
        assertFalse(menu.findItem(R.id.action_refresh).isVisible());
        // The two arrays pair up by index: the intent started by each menu item must mention the
        // matching string.
        int[] starting = {R.id.action_settings, R.id.action_others, R.id.action_rate, R.id.action_feedback, R.id.action_donate};
        String[] started = {SettingsActivity.class.getName(), "developer.example", "rustore", "mailto:", License.class.getName()};
        for (int i = 0; i < starting.length; i++) {
            assertTrue(a.onOptionsItemSelected(new RoboMenuItem(starting[i])));
            Intent intent = shadowOf(a).getNextStartedActivity();
            // Component and data are joined into one string, so a single check covers both
            // activity starts and URI starts.
            assertTrue(started[i], (intent.getComponent() + " " + intent.getData()).contains(started[i]));
        }
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about.isShowing());
        // The about dialog's title must end with a space followed by the installed versionName.
        assertTrue(((TextView) about.findViewById(R.id.alertTitle)).getText().toString().endsWith(" " + version));
        a.onOptionsItemSelected(new RoboMenuItem(R.id.action_exit));
        assertTrue(a.isFinishing());
        // A second screen is opened because the first one is already finishing after exit.
        FavActivity b = open();
        b.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(b.isFinishing());
        // once licensed (the flag only the licence server's answer sets) the licence item goes
        AppController.getInstance().setPro(true);
        Menu licensed = new RoboMenu(b);
        b.onCreateOptionsMenu(licensed);
        assertFalse(licensed.findItem(R.id.action_donate).isVisible());
    }

    @Test
    public void backTwiceFinishes() {
        FavActivity a = open();
        a.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(a.isFinishing());
        assertEquals(a.getString(R.string.main_menu_back), ShadowToast.getTextOfLatestToast());
        a.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(a.isFinishing());
    }
}
