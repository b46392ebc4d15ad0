/*
 * Steps the holder's zoom by 0.2 with animation: mode 0 zooms in and any other mode zooms out,
 * both starting from the scale stored on the holder.
 */
package app.images.adapter;

import android.view.View;

import androidx.annotation.NonNull;

public final class ZoomClickListener implements View.OnClickListener {
    public final int mode;
    public final ImageViewHolder holder;

    public ZoomClickListener(ImageViewHolder holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (mode) {
            case 0:
                float currentScale = holder.scale;
                // A scale at or above 2.6 is left unchanged, so extra taps at the top do nothing.
                if (currentScale < 2.6f) {
                    currentScale += 0.2f;
                    holder.scale = currentScale;
                    holder.photoView.setScale(currentScale, true);
                }
                break;
            default:
                float scale = holder.scale;
                // Only scales above 1.0 shrink, so taps at the unzoomed size do nothing.
                if (scale > 1.0f) {
                    float newScale = scale - 0.2f;
                    holder.scale = newScale;
                    holder.photoView.setScale(newScale, true);
                }
        }
    }
}
