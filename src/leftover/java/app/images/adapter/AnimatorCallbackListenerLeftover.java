/*
 * One animator listener serves several targets, and kind decides how target is cast and what each
 * event does. Kind 1 clears two fields of an overlay layout on end or on cancel. Kind 2 ends a
 * transition on end and then detaches itself. Any other kind treats target as a drawable and
 * forwards end events to a copy of its callback list, and kind 3 also forwards start events. An
 * event that a kind does not handle falls to the adapter's empty defaults.
 */
package app.images.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import androidx.appcompat.widget.ActionBarOverlayLayout;
import androidx.transition.B_2;

import java.util.ArrayList;

/**
 * AnimatorCallbackListener's kinds 1, 2 and 3 (action bar overlay, transition and animated vector
 * drawable listeners), merged in from appcompat, transition and vectordrawable library code;
 * nothing in the app creates those kinds. Kept here unchanged, out of the build.
 */
public final class AnimatorCallbackListenerLeftover extends AnimatorListenerAdapter {
    /**
     * Fixed at construction. target must have the type that kind expects, or the casts in the
     * callbacks throw ClassCastException.
     */
    public final int kind;
    public final Object target;

    public AnimatorCallbackListenerLeftover(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 1:
                // Kind 1 clears the same two fields on end and on cancel, so a cancelled animation
                // leaves the same state as a finished one.
                ActionBarOverlayLayout overlayLayout = (ActionBarOverlayLayout) target;
                overlayLayout.x = null;
                overlayLayout.k = false;
                break;
            case 2:
                B_2 transition = (B_2) target;
                transition.end();
                // Detached after ending, so this listener runs only once for this animator.
                animator.removeListener(this);
                break;
            default:
                // Every kind other than 0, 1 and 2 ends here, including kind 3.
                androidx.vectordrawable.graphics.drawable.g_2 drawable = (androidx.vectordrawable.graphics.drawable.g_2) target;
                // The callbacks are copied first, so a callback that changes f during notification
                // cannot disturb this loop.
                ArrayList<androidx.vectordrawable.graphics.drawable.c_2> callbacks = new ArrayList<androidx.vectordrawable.graphics.drawable.c_2>(drawable.f);
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    androidx.vectordrawable.graphics.drawable.c_2 callback = callbacks.get(i);
                    // Each callback receives the drawable, not the animator.
                    callback.onAnimationEnd(drawable);
                }
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        switch (kind) {
            case 1:
                ActionBarOverlayLayout overlayLayout = (ActionBarOverlayLayout) target;
                overlayLayout.x = null;
                overlayLayout.k = false;
                return;
            default:
                // Only kind 1 handles cancel. For the other kinds a cancel does nothing here,
                // though the animator then calls onAnimationEnd as well.
                super.onAnimationCancel(animator);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        switch (kind) {
            // Only kind 3 forwards the start event. Every other kind falls to the adapter's empty
            // default.
            case 3:
                androidx.vectordrawable.graphics.drawable.g_2 drawable = (androidx.vectordrawable.graphics.drawable.g_2) target;
                ArrayList<androidx.vectordrawable.graphics.drawable.c_2> callbacks = new ArrayList<androidx.vectordrawable.graphics.drawable.c_2>(drawable.f);
                int size = callbacks.size();
                for (int i = 0; i < size; i++) {
                    androidx.vectordrawable.graphics.drawable.c_2 callback = callbacks.get(i);
                    callback.onAnimationStart(drawable);
                }
                return;
            default:
                super.onAnimationStart(animator);
        }
    }
}
