/*
 * Checks the app's Room DAOs against a real database built by Robolectric: reading back a liked
 * row, writing and reading a section's cursor, and trimming old rows. Every query goes through one
 * background executor, because Room rejects queries on the main thread. The database is a
 * process-wide singleton, so each test closes it and clears it afterwards.
 */
package com.calbero.images.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import app.db.ItemDao;
import app.db.UserStateDao;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {
    /**
     * A single thread runs every DAO call in the order it was submitted, and each test gets its
     * own executor because JUnit builds a new instance per test.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();

    /** Room runs its queries off the main thread only. */
    private <T> T off(Callable<T> call) throws Exception {
        // Blocks until the call finishes; a failure inside it comes back wrapped in an
        // ExecutionException and fails the test.
        return background.submit(call).get();
    }

    private AppDatabase db() {
        return AppDatabase.getInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        // Closing and clearing the singleton makes the next test's getInstance build a new
        // database rather than hand back one that is closed.
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
        background.shutdownNow();
    }

    /**
     * Rows go into razdel 1, the section every query below asks for, and each lid gets its own
     * url.
     */
    private static ItemEntity item(int lid) {
        ItemEntity e = new ItemEntity();
        e.lid = lid;
        e.razdel = 1;
        e.url = "https://imagehost.example/" + lid + ".jpg";
        return e;
    }

    @Test
    public void likedItemIsReadBack() throws Exception {
        ItemDao dao = db().itemDao();
        List<ItemEntity> liked = off(() -> {
            dao.insertItem(item(7));
            dao.insertItem(item(8));
            dao.updateLike(7, 1, 1); // as DeferredTask calls it: lid, the liked value, razdel
            return dao.getAllLikedRows(1);
        });
        assertEquals(1, liked.size());
        assertEquals(7, liked.get(0).lid);
        assertEquals(1, liked.get(0).liked);
        // Row 8 was never liked, so its liked field keeps its default of 0.
        assertEquals(0, (int) off(() -> dao.getOneData(8, 1).liked));
    }

    @Test
    public void cursorIsWrittenAndRead() throws Exception {
        UserStateDao dao = db().userStateDao();
        // There is no state row yet, so the cursor for section 1 comes back null.
        assertNull(off(() -> dao.getLastIdSync(1)));
        UserStateEntity state = new UserStateEntity();
        state.sectionType = 1;
        state.lastId = 40;
        state.lastDate = "2026-01-02 03:04:05";
        // The lambda returns null only because off takes a Callable.
        off(() -> { dao.insert(state); dao.updateCursor(41, 1, "2026-01-03 00:00:00"); return null; });
        // A count of one shows that updateCursor changed the inserted row instead of adding a
        // second one.
        assertEquals(1, (int) off(() -> dao.countBySectionType(1)));
        assertEquals(41, (int) off(() -> dao.getLastIdSync(1)));
        assertEquals("2026-01-03 00:00:00", off(() -> dao.getLastDateSync(1)));
    }

    @Test
    public void clearOldEntriesKeepsNewest500() throws Exception {
        ItemDao dao = db().itemDao();
        List<ItemEntity> last = off(() -> {
            for (int i = 1; i <= 510; i++) dao.insertItem(item(i));
            // With 510 rows inserted and 500 kept, the ten lowest lids (1 to 10) go, and 11 to 510
            // stay.
            dao.clearOldEntries();
            return dao.getLastRow(1);
        });
        assertEquals(510, last.get(0).lid);
        assertNull(off(() -> dao.getOneData(10, 1)));
        assertEquals(11, off(() -> dao.getOneData(11, 1)).lid);
    }
}
