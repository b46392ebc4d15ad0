/*
 * Serves AddActivity in two roles: as the image picker's result callback, which starts loading the
 * chosen image for upload, and as the Volley error listener of the upload request.
 */
package callbacks;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;

import androidx.activity.result.ActivityResultCallback;
import app.ui.AdHelper;

public final class UploadCallback implements ActivityResultCallback, Response.ErrorListener {
    public final AddActivity activity;

    public UploadCallback(AddActivity addActivity) {
        this.activity = addActivity;
    }

    @Override
    public void onActivityResult(Object obj) {
        Uri uri = (Uri) obj;
        AddActivity addActivity = this.activity;
        // A null Uri means no image was chosen, so only a toast is shown. Otherwise Glide decodes
        // the image, scaled and center-cropped to 960 by 960 pixels, and hands it to
        // BitmapUploadTarget.
        if (uri != null) {
            AdHelper.showProgressDialog(addActivity, addActivity.getString(R.string.wait));
            Glide.with(addActivity).asBitmap().load(uri).override(960, 960).centerCrop()
                    .into(new BitmapUploadTarget(addActivity, uri, 1));
            return;
        }
        Toast.makeText(addActivity, addActivity.getString(R.string.no_pic), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        Context context = this.activity;
        // The progress dialog is closed before the failure is logged and shown.
        AdHelper.dismissDialog();
        Log.e("UploadError", "Error uploading image", volleyError);
        Toast.makeText(context, context.getString(R.string.error), Toast.LENGTH_LONG).show();
    }
}
