package app.images.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.calbero.images.R;
import com.calbero.images.util.AppController;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Action 0 shares the displayed photo. Any other action value toggles auto-scroll.
 */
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

                Drawable drawable = photoView.getDrawable();
                Uri imageUri = null;
                // Only bitmap-backed drawables can be shared. Any other drawable, or a failure
                // while writing, leaves imageUri null, and then nothing is shared.
                if (drawable instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                    try {
                        File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "temp_images");
                        if (!dir.exists() && !dir.mkdirs()) {
                            Log.e("MainActivity",
                                    "Failed to create directory: " + dir.getAbsolutePath() + ", canWrite: "
                                    + dir.canWrite());
                        } else {
                            // Remove day-old temporary images once the folder grows large
                            File[] files = dir.listFiles();
                            // Pruning runs only when the folder holds more than 100 files. Even
                            // then it removes only files older than 86400000 ms (24 h), so newer
                            // files stay above the limit.
                            if (files != null && files.length > 100) {
                                for (File oldFile : files) {
                                    if (System.currentTimeMillis() - oldFile.lastModified() > 86400000L
                                            && !oldFile.delete()) {
                                        Log.w("MainActivity",
                                                "Failed to delete old file: " + oldFile.getAbsolutePath()
                                                + ", canWrite: " + oldFile.canWrite() + ", exists: " + oldFile.exists());
                                    }
                                }
                            }
                            // A millisecond timestamp in the name keeps successive shares from
                            // overwriting one another.
                            File imageFile = new File(dir, "picture_" + System.currentTimeMillis() + ".png");
                            try (FileOutputStream stream = new FileOutputStream(imageFile)) {
                                // PNG is lossless, so the quality value 90 has no effect.
                                bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
                            }
                            // The authority must match a FileProvider declared for the app.
                            // Otherwise getUriForFile throws, the catch logs it, and the share is
                            // skipped.
                            imageUri = FileProvider.getUriForFile(context, "com.calbero.images.fileprovider", imageFile);
                        }
                    } catch (Throwable e) {
                        Log.e("MainActivity", "Failed to create bitmap URI", e);
                    }
                }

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

                // The auto-scroll flag lives on the controller, so it is shared by every page, not
                // kept per holder.
                if (controller.isAutoScrolling) {
                    adapter.stopAutoScroll();
                    fab.setImageResource(R.drawable.play);
                } else {
                    if (!controller.isAutoScrolling) {
                        controller.isAutoScrolling = true;
                        // The first advance comes after the configured delay, not immediately.
                        adapter.autoScrollHandler.postDelayed(adapter.autoScrollRunnable, controller.getAutoScrollDelay());
                        String toastMessage = adapter.host.getString(R.string.toast_autochange);
                        Snackbar.make(adapter.viewPager, toastMessage, Snackbar.LENGTH_SHORT).show();
                        Log.d("ImagesAdapter", "startAutoScroll: isAutoScrolling set to true, delay=" + controller.getAutoScrollDelay());
                        adapter.notifyDataSetChanged();
                    }
                    fab.setImageResource(R.drawable.pause);
                }
        }
    }
}
