/*
 * Glide target that receives the picked image as a Bitmap and starts its upload. Once the bitmap
 * is ready, it builds an ImageUploadRequest with the user id as the name field, with
 * UploadSuccessListener for the response and UploadCallback for errors. It then enqueues the
 * request and dismisses the progress dialog. Both mode values take the same steps.
 */
package callbacks;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calbero.images.ui.AddActivity;
import com.calbero.images.util.AppController;

import app.ui.AdHelper;

public final class BitmapUploadTarget extends CustomTarget {
    public final int mode;
    public final AddActivity activity;

    public BitmapUploadTarget(AddActivity addActivity, Uri uri, int i) {
        this.mode = i;
        this.activity = addActivity;
    }

    /**
     * Nothing to release: the target keeps no reference to the bitmap, which goes straight into
     * the request.
     */
    @Override
    public final void onLoadCleared(Drawable drawable) {
    }

    @Override
    public final void onResourceReady(Object obj, Transition transition) {
        switch (this.mode) {
            case 0: {
                Bitmap bitmap = (Bitmap) obj;
                AddActivity addActivity = this.activity;
                String userId = addActivity.userId;
                UploadSuccessListener uploadSuccessListener = new UploadSuccessListener(addActivity, userId, bitmap);
                UploadCallback uploadCallback = new UploadCallback(addActivity);
                // Every upload goes through the app's shared Volley request queue.
                AppController.getInstance().getRequestQueue().add(new ImageUploadRequest(addActivity, uploadSuccessListener, uploadCallback, userId, bitmap));
                // The dialog closes as soon as the request is queued, not when the upload ends;
                // UploadSuccessListener and UploadCallback each dismiss it again on their own
                // paths.
                AdHelper.dismissDialog();
                return;
            }
            default: {
                Bitmap bitmap = (Bitmap) obj;
                AddActivity addActivity = this.activity;
                String userId = addActivity.userId;
                UploadSuccessListener uploadSuccessListener = new UploadSuccessListener(addActivity, userId, bitmap);
                UploadCallback uploadCallback = new UploadCallback(addActivity);
                ImageUploadRequest imageUploadRequest = new ImageUploadRequest(addActivity, uploadSuccessListener, uploadCallback, userId, bitmap);
                AppController.getInstance().getRequestQueue().add(imageUploadRequest);
                AdHelper.dismissDialog();
                return;
            }
        }
    }
}
