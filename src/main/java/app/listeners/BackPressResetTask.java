/*
 * Clears AddActivity's backPressed flag when run with kind 1, reaching the activity through the
 * callback's owner; any other kind makes run do nothing.
 */
package app.listeners;

import com.calbero.images.ui.AddActivity;

/**
 * Posted 2000 ms after a first back press: kind 1 disarms AddActivity's second press again.
 */
public final class BackPressResetTask implements Runnable {
    public final BackPressedCallback callback;
    public final int kind;

    public BackPressResetTask(BackPressedCallback callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The cast needs callback.owner to be an AddActivity, or run throws ClassCastException.
        if (kind == 1) {
            ((AddActivity) callback.owner).backPressed = false;
        }
    }
}
