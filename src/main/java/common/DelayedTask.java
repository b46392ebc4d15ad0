/*
 * The three kinds hand off across two threads. Kind 1 checks the pager on the main thread, kind 2
 * goes to the single executor for the database write, and kind 3 is posted back through
 * mainHandler to touch the adapter. Each step builds the next task with the same position, so the
 * whole chain concerns one page index.
 */
package common;


import app.listeners.PageChangeListener;

import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.db.AppDatabase;

import model.GalleryItem;

/**
 * Marks a selected page as watched once it has been shown for a while. kind 1 runs on the main
 * thread 500 ms after the selection and goes on only if the pager still stands on that page; kind
 * 2 writes the mark on the executor; kind 3 refreshes the page's status icon through the
 * adapter's payload bind.
 */
public final class DelayedTask implements Runnable {
    /**
     * Adapter position of the page; every step of the chain reuses it unchanged.
     */
    public final int position;
    public final int kind;
    /**
     * A PageChangeListener for kind 1; MainActivity for kinds 2 and 3.
     */
    public final Object owner;

    public DelayedTask(int position, int kind, Object owner) {
        this.position = position;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1: {
                MainActivity a = (MainActivity) ((PageChangeListener) owner).target;
                // If the user has swiped on before the delay ran, the position no longer matches
                // and the chain stops here, so pages passed quickly are never marked.
                if (a.viewPager.getCurrentItem() == position) {
                    a.appController.getExecutor().execute(new DelayedTask(position, 2, a));
                }
                break;
            }
            case 2: {
                MainActivity a = (MainActivity) owner;
                // The item is looked up by position when the write runs, so whatever sits at that
                // index then decides which lid is marked.
                GalleryItem item = (GalleryItem) a.items.get(position);
                AppDatabase db = a.appController.getDatabase();
                // Section 1 matches the rows that BackgroundTask kind 2 inserts.
                db.itemDao().markItemAsWatched(item.lid, 1);
                // Goes back to the main thread, because RecyclerView adapter notifications must
                // not come from the executor.
                a.mainHandler.post(new DelayedTask(position, 3, a));
                break;
            }
            case 3: {
                MainActivity a = (MainActivity) owner;
                // The payload is the watched icon id that the adapter's payload bind compares with.
                a.pagerAdapter.notifyItemChanged(position, R.drawable.ic_like_on);
                break;
            }
        }
    }
}
