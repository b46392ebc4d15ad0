/*
 * Applies a list of gallery items, built by a background load, to MainActivity's shared items list
 * and pager adapter on the main thread. Mode 0 is the initial fill from the database, posted by
 * MainUiTask's database load, and it may restore the last viewed page. Any other mode appends
 * after whatever is already loaded.
 */
package app.listeners;

import android.util.Log;
import android.view.View;

import com.calbero.images.MainActivity;

import java.util.ArrayList;
import java.util.List;

import model.GalleryItem;

/**
 * Posted to the main thread.
 * mode 0 — first insert of items loaded from the database, then moves the pager to the saved position
 * other — append items from a network response
 */
public final class ItemsAppender implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final ArrayList items;

    public ItemsAppender(MainActivity activity, ArrayList list, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                MainActivity a = activity;
                List target = a.items;
                ArrayList source = items;

                // An empty database result leaves the pager untouched and shows the progress
                // indicator.
                if (!source.isEmpty()) {
                    target.addAll(source);
                    a.pagerAdapter.notifyItemRangeInserted(0, source.size());
                    a.progressIndicator.setVisibility(View.GONE);
                    a.backgroundView.setVisibility(View.GONE);

                    if (a.isMemoryImages) {
                        // The position is restored by matching both lid and time: saved id 42 with
                        // a matching time at index 7 moves the pager to page 7 without animation.
                        // The early return skips the fallback to page 0.
                        if (!target.isEmpty() && a.lastImageId != null && a.lastImageDate != null) {
                            int id = a.lastImageId;
                            for (int j = 0; j < target.size(); j++) {
                                if (((GalleryItem) target.get(j)).lid == id &&
                                        ((GalleryItem) target.get(j)).time.equals(a.lastImageDate)) {
                                    a.viewPager.setCurrentItem(j, false);
                                    return;
                                }
                            }
                            // A missing match, for example because that row was dropped from the
                            // database, falls back to the first page.
                            Log.e("---", "Saved position not found. ID: " + id + ", Date: " + a.lastImageDate);
                            a.viewPager.setCurrentItem(0, false);
                        } else {
                            a.viewPager.setCurrentItem(0, false);
                        }
                    } else {
                        a.viewPager.setCurrentItem(0, false);
                    }
                } else {
                    a.progressIndicator.setVisibility(View.VISIBLE);
                }
                break;
            }
            default: {
                MainActivity a = activity;
                // The insert position is the old size, read before addAll; with 20 items loaded
                // and 10 new ones, positions 20 to 29 are notified.
                int insertAt = a.items.size();
                a.items.addAll(items);
                a.pagerAdapter.notifyItemRangeInserted(insertAt, items.size());
                break;
            }
        }
    }
}
