/*
 * Handles the server's reply to the multipart image upload: it closes the progress dialog, reads
 * error and file_link from the JSON body, and on success opens AddActivity's upload dialog with a
 * link to the file.
 */
package callbacks;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;

import app.ui.AdHelper;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The upload's Volley listener: the fields hold the activity, the userId path segment and the
 * uploaded bitmap.
 */
public final class UploadSuccessListener implements Response.Listener {
    public final Object activity;
    public final Object apiPath;
    public final Object bitmap;

    public UploadSuccessListener(Object first, Object second, Object third) {
        this.activity = first;
        this.apiPath = second;
        this.bitmap = third;
    }

    @Override
    public void onResponse(Object obj) {
        AddActivity addActivity = (AddActivity) this.activity;
        String str = (String) this.apiPath;
        Bitmap bitmap = (Bitmap) this.bitmap;
        // Dismissed first, so every outcome below leaves no progress dialog open.
        AdHelper.dismissDialog();
        try {
            // The raw body bytes are decoded with the platform default charset.
            JSONObject json = new JSONObject(new String(((NetworkResponse) obj).data));
            // Stored before error is checked, so on failure fileLink holds the server's message.
            addActivity.fileLink = json.getString("file_link");
            if ("false".equals(json.getString("error"))) {
                Toast.makeText(addActivity, addActivity.getString(R.string.upload_success), Toast.LENGTH_SHORT).show();
                // The link is the API base plus the user id, a separator and file_link; user id 42
                // and file abc.png end the link in 42/abc.png.
                addActivity.showUploadDialog("https://msg.imagehost.example/api/" + str + File.separator + addActivity.fileLink, bitmap, addActivity.fileLink);
            } else {
                Toast.makeText(addActivity, addActivity.fileLink, Toast.LENGTH_LONG).show();
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.e("UploadError", "Error parsing response", e);
            Toast.makeText(addActivity, addActivity.getString(R.string.main_soup_error), Toast.LENGTH_LONG).show();
        }
    }
}
