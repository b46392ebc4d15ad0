/*
 * Looks up whether an item is marked active in the database, caches the answer in the adapter,
 * then hands the icon change to the adapter's mainHandler as a StatusIconUpdater. The holder and
 * the position captured at creation travel along, so the updater can tell whether the holder was
 * reused in the meantime.
 */
package app.images.adapter;

import android.util.Log;

import com.calbero.images.db.AppDatabase;
import com.calbero.images.db.ItemEntity;
import model.GalleryItem;

public final class StatusCheckTask implements Runnable {
    public final ImagesAdapter adapter;
    public final GalleryItem item;
    public final ImageViewHolder holder;
    public final int position;

    public StatusCheckTask(ImagesAdapter adapter, GalleryItem item, ImageViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void run() {
        Log.d("ImagesAdapter", "Checking status for id=" + item.lid);

        AppDatabase db = adapter.controller.getDatabase();

        if (db != null) {

            ItemEntity entity = db
                    .itemDao()
                    .getOneData(item.lid, 1);

            // A missing row counts as inactive; only status 1 is active.
            boolean isActive =
                    entity != null && entity.status == 1;

            adapter.likedStates.put(item.lid, isActive);
            adapter.pendingIds.remove(item.lid);

            adapter.mainHandler.post(
                    new StatusIconUpdater(
                            holder,
                            position,
                            isActive
                    )
            );

        } else {
            // With no database nothing is cached, the id stays in pendingIds, and the icon is left
            // as it was.
            Log.e("ImagesAdapter",
                    "Database is null when checking status for id=" + item.lid);
        }
    }
}
