/*
 * Carries a shortcut step meant to run off the main thread; its inputs are untyped fields, cast by
 * kind. For kind 1 they are the ShortcutManager and the ShortcutInfo to publish. A refusal or a
 * failure is only logged, so the caller never learns of it.
 */
package tasks;

import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.util.Log;

import java.util.Collections;

/**
 * Shortcut work started on its own thread. kind 1 publishes the given shortcut as the app's
 * dynamic shortcut.
 */
public final class ShortcutCreator implements Runnable {
    /**
     * Selects the branch; any value but 1 makes run() do nothing.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ShortcutCreator(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                ShortcutManager shortcutManager = (ShortcutManager) first;
                ShortcutInfo shortcut = (ShortcutInfo) second;
                try {
                    // Replaces the published dynamic shortcuts with this one, so a restart does
                    // not add a second copy.
                    if (!shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcut))) {
                        Log.w("MainActivity", "Dynamic shortcut rate-limited");
                    }
                } catch (Throwable e) {
                    // Catching here keeps an exception from the manager, such as one for an
                    // invalid shortcut, from crashing the app through this thread.
                    Log.e("MainActivity", "Failed to publish dynamic shortcut", e);
                }
                break;
        }
    }
}
