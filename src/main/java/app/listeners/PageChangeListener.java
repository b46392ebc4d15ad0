/*
 * Adapts ViewPager2 page events for two kinds of owner, with the target object cast by kind. For
 * kind 0, each page selection may prefetch the next page three pages before the end, saves the
 * reading position in the background, runs a per-item background task and schedules a delayed task
 * half a second later. For kind 1, a user drag halts the adapter's auto-scroll.
 */
package app.listeners;

import common.BackgroundTask;
import common.DelayedTask;

import android.util.Log;

import app.images.adapter.ImagesAdapter;

import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.MainActivity;
import com.calbero.images.util.AppController;

import java.util.List;

import model.GalleryItem;

/**
 * kind 0 drives MainActivity paging and 1 stops ImagesAdapter auto-scroll. Other kinds defer to the
 * superclass.
 */
public final class PageChangeListener extends ViewPager2.OnPageChangeCallback {
    public final int kind;
    /**
     * The target is a MainActivity for kind 0 and an ImagesAdapter for kind 1; any other type
     * throws ClassCastException in the matching callback.
     */
    public final Object target;

    /**
     * Callback bound to the given target; kind selects the behaviour.
     */
    public PageChangeListener(Object target, int i) {
        super();
        kind = i;
        this.target = target;
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (kind) {
            case 1:
                super.onPageScrollStateChanged(i);
                // Only a drag stops auto-scroll, and only while the controller has it on.
                if (i == ViewPager2.SCROLL_STATE_DRAGGING) {
                    ImagesAdapter adapter = (ImagesAdapter) target;
                    if (adapter.controller.isAutoScrolling) {
                        adapter.stopAutoScroll();
                    }
                }
                break;
            default:
                super.onPageScrollStateChanged(i);
                break;
        }
    }

    @Override
    public void onPageSelected(int i) {
        switch (kind) {
            case 0: {
                super.onPageSelected(i);
                MainActivity a = (MainActivity) target;
                AppController ctrl = a.appController;
                List items = a.items;
                int size = a.pagerAdapter.items.size();

                // The test is exact equality, so the prefetch fires only on landing on that one
                // page: with 30 items this is page 27. The cursor is set from the last item before
                // fetching.
                if (i == size - 3 && a.hasMorePages) {
                    Log.d("---", "Reached near end, loading next page in background");
                    a.afterId = ((GalleryItem) items.get(size - 1)).lid;
                    a.afterDate = ((GalleryItem) items.get(size - 1)).time;
                    a.fetchNextPage();
                }

                GalleryItem gi = (GalleryItem) items.get(i);
                // Page 0 is never saved, so returning to the first page keeps the earlier saved
                // position.
                if (a.isMemoryImages && i > 0) {
                    ctrl.getExecutor().execute(new BackgroundTask(3, this, gi));
                    Log.d("---", "Position saved: id=" + gi.lid + ", date=" + gi.time);
                }

                ctrl.getExecutor().execute(new BackgroundTask(2, a, gi));
                // The delayed task receives the page index and runs 500 ms later on delayHandler.
                a.delayHandler.postDelayed(new DelayedTask(i, 1, this), 500L);
                Log.e("---", "Anekdots page: " + i + " from: " + size);
                break;
            }
            default:
                super.onPageSelected(i);
                break;
        }
    }
}
