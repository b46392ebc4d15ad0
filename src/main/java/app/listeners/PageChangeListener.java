package app.listeners;

import common.BackgroundTask;
import common.DelayedTask;

import android.util.Log;

import app.images.adapter.ImagesAdapter;

import com.calbero.images.MainActivity;
import com.calbero.images.util.AppController;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;

import model.GalleryItem;

/**
 * kind 0 drives MainActivity paging, 1 stops ImagesAdapter auto-scroll, and 2 fans every event out
 * to a list. Other kinds defer to the superclass.
 */
public final class PageChangeListener extends x0.h {
    public final int kind;
    public final Object target;

    /**
     * Dispatches every page event to a list of callbacks.
     */
    public PageChangeListener() {
        super();
        kind = 2;
        // The callback list for kind 2 starts with capacity 3.
        target = new ArrayList(3);
    }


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
                // Only state 1 stops auto-scroll, and only while the controller has it on.
                if (i == 1) {
                    ImagesAdapter adapter = (ImagesAdapter) target;
                    if (adapter.controller.autoScroll) {
                        adapter.stopAutoScroll();
                    }
                }
                break;
            case 2:
                try {
                    ArrayList callbacks = (ArrayList) target;
                    int size = callbacks.size();
                    int index = 0;
                    // Size is read once before dispatch, so callbacks added during this loop are
                    // not called this round.
                    while (index < size) {
                        Object o = callbacks.get(index);
                        index++;
                        ((x0.h) o).onPageScrollStateChanged(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                super.onPageScrollStateChanged(i);
                break;
        }
    }

    @Override
    public void onPageScrolled(int i, float f, int i2) {
        switch (kind) {
            case 2:
                try {
                    ArrayList callbacks = (ArrayList) target;
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        Object o = callbacks.get(index);
                        index++;
                        ((x0.h) o).onPageScrolled(i, f, i2);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                super.onPageScrolled(i, f, i2);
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

                // Only the exact third-from-last index triggers a load. With 20 items it fires
                // when page 17 is selected and hasMorePages is set.
                if (i == size - 3 && a.hasMorePages) {
                    Log.d("---", "Reached near end, loading next page in background");
                    // The cursor is reset to the last item so the next request continues after it.
                    a.afterId = ((GalleryItem) items.get(size - 1)).lid;
                    a.afterDate = ((GalleryItem) items.get(size - 1)).time;
                    a.fetchNextPage();
                }

                GalleryItem gi = (GalleryItem) items.get(i);
                // Position 0 is never saved, so returning to the first page keeps the previously
                // saved position.
                if (a.isMemoryImages && i > 0) {
                    ctrl.getExecutor().execute(new BackgroundTask(3, this, gi));
                    Log.d("---", "Position saved: id=" + gi.lid + ", date=" + gi.time);
                }

                ctrl.getExecutor().execute(new BackgroundTask(2, a, gi));
                a.delayHandler.postDelayed(new DelayedTask(i, 1, this), 500L);
                Log.e("---", "Anekdots page: " + i + " from: " + size);
                break;
            }
            case 2:
                try {
                    ArrayList callbacks = (ArrayList) target;
                    int size = callbacks.size();
                    int index = 0;
                    while (index < size) {
                        Object o = callbacks.get(index);
                        index++;
                        ((x0.h) o).onPageSelected(i);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
            default:
                super.onPageSelected(i);
                break;
        }
    }
}
