/*
 * Runnable that, for kind 0, records a like: it writes the like for the item's lid and the
 * adapter's layoutMode to the database, then marks that lid as liked in the adapter's likedStates
 * cache.
 */
package app.images.adapter;

import com.calbero.images.db.AppDatabase;

import model.GalleryItem;

public final class DeferredTask implements Runnable {
    /**
     * For kind 0 these must be the database, the item and the adapter, in that order, or the casts
     * fail.
     */
    public final Object first, second, third;
    public final int kind;

    public DeferredTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                AppDatabase db = (AppDatabase) this.first;
                GalleryItem item = (GalleryItem) this.second;
                ImagesAdapter adapter = (ImagesAdapter) this.third;

                db.itemDao()
                        .updateLike(
                                item.lid,
                                adapter.layoutMode,
                                1
                        );
                adapter.likedStates.put(item.lid, true);
                break;
        }
    }
}
