/*
 * Picks one of two status icons from isActive, but only if the holder still shows the same
 * position.
 */
package app.images.adapter;

import com.calbero.images.R;

/**
 * Main-thread step that sets the status icon once a background check has finished.
 */
public final class StatusIconUpdater implements Runnable {

    public final ImageViewHolder holder;
    public final int position;
    public final boolean isActive;

    public StatusIconUpdater(
            ImageViewHolder holder,
            int position,
            boolean isActive
    ) {
        this.holder = holder;
        this.position = position;
        this.isActive = isActive;
    }

    @Override
    public void run() {
        // RecyclerView reuses holders. If this one was rebound to another position or detached
        // while the check ran, the result belongs to a different item and is dropped.
        if (holder.getBindingAdapterPosition() != position) return;

        holder.statusIcon.setImageResource(
                isActive
                        ? R.drawable.pict_dvpers_small_olive
                        : R.drawable.pict_dvpers_small_lavander
        );
    }
}
