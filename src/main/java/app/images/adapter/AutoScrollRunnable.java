/*
 * Each run reads all its state from the adapter: the controller's flag and delay, the host's
 * lifecycle, the pager and the handler. The runnable itself holds only the adapter and kind.
 */
package app.images.adapter;

import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.widget.ViewPager2;

import com.calbero.images.util.AppController;

/**
 * One auto-scroll step: while the controller's auto-scroll flag is on and its screen is resumed it
 * moves the pager one page on and posts itself again after the configured delay. Stopping clears
 * the flag and removes it; a screen that is away ends the steps until its onResume posts one.
 */
public final class AutoScrollRunnable implements Runnable {
    public final ImagesAdapter adapter;
    public final int kind;

    public AutoScrollRunnable(ImagesAdapter adapter, int kind) {
        this.adapter = adapter;
        this.kind = kind;
    }

    @Override
    public void run() {
        AppController controller = adapter.controller;
        if (!controller.isAutoScrolling) return;
        // Returning without reposting is what ends the cycle, and the same check covers paused and
        // stopped screens.
        if (!adapter.host.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) return;
        ViewPager2 pager = adapter.viewPager;
        int next = pager.getCurrentItem() + 1;
        // On the last page the step waits for the next page of items to be appended.
        if (next < adapter.getItemCount()) {
            pager.setCurrentItem(next, true);
        }
        // The delay is read on every step, so a changed delay takes effect from the next post.
        adapter.autoScrollHandler.postDelayed(this, controller.getAutoScrollDelay());
    }
}
