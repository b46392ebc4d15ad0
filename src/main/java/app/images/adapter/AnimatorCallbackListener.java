/*
 * Runs a follow-up action when an animation finishes, chosen by kind; kind 0 resets the target
 * holder's zoom, like badge and like icon, and any other kind does nothing.
 */
package app.images.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class AnimatorCallbackListener extends AnimatorListenerAdapter {
    public final int kind;
    public final Object target;

    public AnimatorCallbackListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        switch (kind) {
            case 0:
                ((ImageViewHolder) target).resetZoom();
                break;
        }
    }
}
