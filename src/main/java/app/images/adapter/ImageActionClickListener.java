/*
 * Handles two holder buttons for the image pager: action 0 shares the photo currently shown in the
 * holder, and any other action toggles auto-scroll. The auto-scroll state lives in the shared
 * AppController flag isAutoScrolling. The adapter owns the handler and runnable that do the
 * scrolling, so starting here and stopping through adapter.stopAutoScroll both turn on that one
 * flag.
 */
package app.images.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.util.AppController;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

public final class ImageActionClickListener implements View.OnClickListener {
    public final ImagesAdapter adapter;
    public final int action;
    public final ImageViewHolder holder;

    public ImageActionClickListener(ImageViewHolder holder, ImagesAdapter adapter, int action) {
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(@NonNull View v) {
        switch (action) {
            case 0:
                ImageView photoView = holder.photoView;
                Context context = adapter.host;

                // A null URI means nothing is shared and no message is shown.
                Uri imageUri = MainActivity.getLocalBitmapUri(photoView, context);

                if (imageUri != null) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    shareIntent.setType("image/*");
                    context.startActivity(shareIntent);
                }
                break;
            default:
                FloatingActionButton fab = holder.autoScrollFab;
                AppController controller = adapter.controller;

                // The button's icon follows the new state: play after stopping, pause after
                // starting.
                if (controller.isAutoScrolling) {
                    adapter.stopAutoScroll();
                    fab.setImageResource(R.drawable.play);
                } else {
                    if (!controller.isAutoScrolling) {
                        controller.isAutoScrolling = true;
                        // The first tick is posted after the controller's current delay rather
                        // than run at once.
                        adapter.autoScrollHandler.postDelayed(adapter.autoScrollRunnable, controller.getAutoScrollDelay());
                        String toastMessage = adapter.host.getString(R.string.toast_autochange);
                        Snackbar.make(adapter.viewPager, toastMessage, Snackbar.LENGTH_SHORT).show();
                        Log.d("ImagesAdapter", "startAutoScroll: isAutoScrolling set to true, delay=" + controller.getAutoScrollDelay());
                        // Requests a rebind of all items so bound views can reflect the new
                        // auto-scroll state.
                        adapter.notifyDataSetChanged();
                    }
                    fab.setImageResource(R.drawable.pause);
                }
        }
    }
}
