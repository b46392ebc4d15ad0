/*
 * Drives MainActivity under Robolectric against StubHost, whose server serves 12 pictures, ten a
 * page. The tests check the first page, paging, the saved place, trimming of old rows, error
 * toasts and the age text. open builds a fresh activity and waits for its items, off runs Room
 * queries on the app's executor, and page waits for a ViewPager2 page to be laid out. setUp starts
 * the stub before every test, and tearDown destroys the activity and closes and clears the static
 * AppDatabase.instance.
 */
package com.calbero.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.db.ItemDao;
import app.images.adapter.ImagesAdapter;
import app.listeners.GalleryResponseHandler;

import com.calbero.images.db.AppDatabase;
import com.calbero.images.db.ItemEntity;
import com.calbero.images.util.AppController;

import host.StubHost;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;

import model.GalleryItem;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Browsing and remembering the place on MainActivity, against the stub server's 12 pictures (10 a page). */
@RunWith(RobolectricTestRunner.class)
public class MainBrowseTest {
    /**
     * Held so that tearDown and open can take the running activity through pause, stop and
     * destroy. It stays null in tests that never start one, and tearDown then skips it.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        StubHost.start();
    }

    @After
    public void tearDown() throws Exception {
        StubHost.start();
        if (controller != null) controller.pause().stop().destroy();
        // Closing and clearing the shared static instance keeps one test's database from reaching
        // the next.
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    /** Starts MainActivity (after destroying a running one) and waits for at least `count` items. */
    private MainActivity open(int count) {
        // A second open, as in the restart test, destroys the first activity so that only one
        // MainActivity runs and writes its state.
        if (controller != null) controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        // Fails with this message if the count is not reached within ten seconds. A count of 1
        // lets a caller start checking before a full page has arrived.
        assertTrue("items shown", StubHost.waitFor(() -> a.items.size() >= count, 10000));
        return a;
    }

    /** Room refuses the main thread; the app's executor also runs after its pending tasks. */
    private static <T> T off(Callable<T> call) throws Exception {
        // get() blocks the test thread until the call ends and rethrows a failure wrapped in an
        // ExecutionException.
        return AppController.getInstance().getExecutor().submit(call).get();
    }

    private static GalleryItem item(MainActivity a, int i) {
        return (GalleryItem) a.items.get(i);
    }

    private static View page(MainActivity a, int position) {
        // ViewPager2 keeps its pages in a RecyclerView as its first child, and a holder exists
        // only once that position is laid out, hence the wait before reading it.
        RecyclerView list = (RecyclerView) a.viewPager.getChildAt(0);
        StubHost.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null, 3000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void firstPageComesFromServerAndShows() throws Exception {
        MainActivity a = open(10);
        // The condition never holds, so the test relies on the 500 ms timeout to let any stray
        // fetch settle before the counts are checked.
        StubHost.waitFor(() -> false, 500);
        assertEquals(10, a.items.size());
        assertTrue(a.hasMorePages);
        assertEquals(View.GONE, a.progressIndicator.getVisibility());
        // afterId is the cursor for the next page: the lid of the last item received, here index 9
        // of the first ten.
        assertEquals(item(a, 9).lid, a.afterId);
        View shown = page(a, 0);
        assertEquals(String.valueOf(item(a, 0).lid), ((TextView) shown.findViewById(R.id.title_text)).getText().toString());
        String age = ((TextView) shown.findViewById(R.id.info_text)).getText().toString();
        // Either wording is accepted because the age shown depends on the picture's time relative
        // to the clock.
        assertTrue(age, age.equals("только что") || age.endsWith(" назад"));
        // the shown item is stored (razdel 1) for the like to update
        ItemEntity row = off(() -> a.appController.getDatabase().itemDao().getOneData(item(a, 0).lid, 1));
        assertNotNull(row);
    }

    @Test
    public void nextPageIsFetchedAtThirdFromLastItem() {
        MainActivity a = open(10);
        // With 10 items the third from last is index 7, so index 6 must not start a fetch. Passing
        // false turns off the smooth scroll, so the position changes at once.
        a.viewPager.setCurrentItem(6, false);
        StubHost.waitFor(() -> false, 300);
        assertFalse(a.isFetching);
        assertEquals(10, a.items.size());
        a.viewPager.setCurrentItem(7, false);
        // Reaching index 7 fetches the second page, which brings the remaining 2 of the 12
        // pictures.
        assertTrue(StubHost.waitFor(() -> a.items.size() == 12, 5000));
        Set<Integer> lids = new HashSet<>();
        for (int i = 0; i < 12; i++) lids.add(item(a, i).lid);
        // The set removes duplicate lids, so 12 entries mean the second page repeated none of the
        // first.
        assertEquals(12, lids.size());
        // at the third-from-last of 12 the server has nothing more: paging stops
        a.viewPager.setCurrentItem(9, false);
        // With 12 items the third from last is index 9. The fetch there returns nothing, so
        // hasMorePages turns false and no further fetch runs.
        assertTrue(StubHost.waitFor(() -> !a.hasMorePages && !a.isFetching, 5000));
        assertEquals(12, a.items.size());
    }

    @Test
    public void restartStandsOnTheSavedItem() throws Exception {
        MainActivity a = open(10);
        a.viewPager.setCurrentItem(5, false);
        int saved = item(a, 5).lid;
        // off runs after the executor's pending tasks, so the lid saved for index 5 is already
        // written when getLastIdSync(1) reads it.
        assertEquals(saved, (int) off(() -> a.appController.getDatabase().userStateDao().getLastIdSync(1)));
        MainActivity b = open(1);
        // open(1) returns as soon as the saved item is there, and the following pages arrive
        // later.
        assertTrue(StubHost.waitFor(() -> b.items.size() > 1, 5000));
        assertEquals(saved, item(b, b.viewPager.getCurrentItem()).lid);
        // the pages after it follow from the cursor, none of them repeated
        assertEquals(item(a, 6).lid, item(b, b.viewPager.getCurrentItem() + 1).lid);
    }

    @Test
    public void oldRowsAreTrimmedAfterStart() throws Exception {
        // The rows go in directly through the DAO, in razdel 2, before any activity starts.
        ItemDao dao = AppDatabase.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).itemDao();
        off(() -> {
            // This makes 505 rows with lids 1001 to 1505, and only the lowest, 1001, is checked
            // for removal.
            for (int i = 1; i <= 505; i++) {
                ItemEntity e = new ItemEntity();
                e.lid = 1000 + i;
                e.razdel = 2;
                dao.insertItem(e);
            }
            return null;
        });
        open(10);
        // Lets the main looper run for two seconds so that work posted after the launch gets to
        // run.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(StubHost.waitFor(() -> {
            try {
                // A query that throws counts as not yet trimmed, so the wait keeps retrying until
                // its 3 s timeout.
                return off(() -> dao.getOneData(1001, 2)) == null;
            } catch (Exception e) {
                return false;
            }
        }, 3000));
    }

    @Test
    public void failingServerShowsConnectionErrorToast() throws Exception {
        // No open() here: with the server down no items arrive, so its wait would fail. controller
        // is still set so that tearDown destroys the activity.
        StubHost.unreachable();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = controller.get();
        String error = a.getString(R.string.main_soup_error);
        assertTrue(StubHost.waitFor(() -> error.equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(a.items.isEmpty());
        assertFalse(a.isFetching);
    }

    @Test
    public void knownLidsAreSkippedAndBadEntriesToastParseError() throws Exception {
        MainActivity a = open(10);
        GalleryItem known = item(a, 3);
        // Feeds a reply straight to the handler. The first entry repeats a lid already shown and
        // the second has nothing but a lid.
        new GalleryResponseHandler(a).onResponse(new JSONArray(
                "[{\"lid\":" + known.lid + ",\"image\":\"/x.jpg\",\"date\":\"2020-01-01 00:00:00\",\"file_link\":\"x\","
                        + "\"views\":0,\"page\":\"p\",\"total_count\":1,\"has_more\":false},{\"lid\":999}]"));
        StubHost.waitFor(() -> false, 200);
        // Neither entry is added, because the known lid is skipped and the incomplete one fails to
        // parse. The has_more value of false still reaches hasMorePages.
        assertEquals(10, a.items.size());
        assertFalse(a.hasMorePages);
        assertEquals("Ошибка парсинга данных", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pluralizeUnitTakesTheRussianForms() {
        MainActivity a = open(1);
        ImagesAdapter adapter = a.pagerAdapter;
        // 0 has its own wording. 1 and 21 take one form, 3 another, and 5, 12 and 20 a third, as
        // Russian numbers do by their last digit, with 11 to 14 always in the last group.
        assertEquals("только что", adapter.pluralizeUnit(0, "мин"));
        assertEquals("1 минуту назад", adapter.pluralizeUnit(1, "мин"));
        assertEquals("21 минуту назад", adapter.pluralizeUnit(21, "мин"));
        assertEquals("3 минуты назад", adapter.pluralizeUnit(3, "мин"));
        assertEquals("5 минут назад", adapter.pluralizeUnit(5, "мин"));
        assertEquals("12 минут назад", adapter.pluralizeUnit(12, "мин"));
        assertEquals("20 минут назад", adapter.pluralizeUnit(20, "мин"));
    }
}
