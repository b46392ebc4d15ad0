/*
 * Carries one database step for a page that MainActivity shows. The constructor fixes the step,
 * its owner and the gallery item, and run() picks the branch by kind. The owner's type depends on
 * the kind, the activity for 2 and a PageChangeListener for 3, and a wrong pairing fails with
 * ClassCastException. Any other kind does nothing.
 */
package common;

import android.util.Log;

import app.listeners.PageChangeListener;

import callbacks.SwitchRunnable;

import com.calbero.images.MainActivity;
import com.calbero.images.db.AppDatabase;
import com.calbero.images.db.ItemEntity;

import model.GalleryItem;

/**
 * Database step for a selected page, run on the controller's executor because Room refuses the
 * main thread. kind 2 stores the shown item in the items table (razdel 1), so the like and the
 * watched mark have a row to update; kind 3 saves the item as the resume cursor.
 */
public final class BackgroundTask implements Runnable {
    /**
     * Chooses the branch in run(); values other than 2 and 3 make run() do nothing.
     */
    public final int kind;
    /**
     * MainActivity for kind 2; for kind 3, a PageChangeListener whose target is MainActivity.
     */
    public final Object owner;
    public final GalleryItem item;

    public BackgroundTask(int kind, Object owner, GalleryItem item) {
        this.kind = kind;
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2: {
                MainActivity a = (MainActivity) owner;
                // The check-then-insert below relies on the single executor: two tasks for the
                // same lid run one after the other, so the second one finds the row the first one
                // inserted.
                AppDatabase db = a.appController.getDatabase();
                // An item already stored keeps its row, and with it its liked and watched state.
                if (db.itemDao().getOneData(item.lid, 1) == null) {
                    ItemEntity entity = new ItemEntity();
                    entity.lid = item.lid;
                    entity.url = item.url;
                    entity.logo = item.thumbUrl;
                    entity.pageUrl = item.pageUrl;
                    entity.time = item.time;
                    // Section 1, the same value that the lookup above and DelayedTask's watched
                    // mark pass.
                    entity.razdel = 1;
                    db.itemDao().insertItem(entity);
                    Log.d("---", "Stored item in DB: id=" + item.lid);
                }
                break;
            }
            case 3: {
                MainActivity a = (MainActivity) ((PageChangeListener) owner).target;
                // SwitchRunnable reads the controller's database field, so the database is opened first.
                a.appController.getDatabase();
                // Called with run() on this thread, not posted, so the cursor write ends inside
                // this task, for section 1.
                new SwitchRunnable(a.appController, item.lid, 1, item.time).run();
                break;
            }
        }
    }
}
