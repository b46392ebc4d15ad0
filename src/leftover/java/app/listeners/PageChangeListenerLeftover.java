/*
 * This page-change callback forwards each ViewPager2 page event (scroll state, scroll offset and
 * selection) to every callback in its list, in list order. The sole constructor sets kind to 2 and
 * makes target an empty ArrayList, so each method's switch always takes its kind-2 branch. All
 * three methods share the same dispatch loop. They also share the same rule: changing the list
 * while a dispatch runs surfaces as IllegalStateException.
 */
package app.listeners;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;

/**
 * PageChangeListener's kind 2, ViewPager2's composite callback that fans every page event out to a
 * list, merged in from viewpager2 library code; nothing in the app creates that kind. Kept here
 * unchanged, out of the build.
 */
public final class PageChangeListenerLeftover extends x0.h {
    /**
     * Every dispatch method switches on this, and a kind without a branch would make all events
     * no-ops.
     */
    public final int kind;
    /**
     * Holds the callback list as a plain Object, so each dispatch casts it back to ArrayList and
     * each element to x0.h.
     */
    public final Object target;

    /**
     * Dispatches every page event to a list of callbacks.
     */
    public PageChangeListenerLeftover() {
        super();
        kind = 2;
        // The callback list for kind 2 starts with capacity 3.
        target = new ArrayList(3);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        switch (kind) {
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
                    // A ConcurrentModificationException raised inside the loop is rewrapped with
                    // the original as cause, so callers see one exception type for list changes
                    // during dispatch.
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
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
                    // Same size snapshot as in onPageScrollStateChanged; the three arguments reach
                    // each callback unchanged, and index is bumped before the call.
                    while (index < size) {
                        Object o = callbacks.get(index);
                        index++;
                        ((x0.h) o).onPageScrolled(i, f, i2);
                    }
                    return;
                } catch (ConcurrentModificationException e) {
                    throw new IllegalStateException("Adding and removing callbacks during dispatch to callbacks is not supported", e);
                }
        }
    }

    @Override
    public void onPageSelected(int i) {
        switch (kind) {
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
        }
    }
}
