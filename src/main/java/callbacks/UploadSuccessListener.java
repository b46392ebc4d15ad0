package callbacks;

import android.app.ActivityManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;

import app.ui.AdHelper;
import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;
import io.appmetrica.analytics.screenshot.impl.a0_2;
import io.appmetrica.analytics.screenshot.impl.d0;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fields are cast according to the interface in use. For the upload response they hold the
 * activity, the userId path segment and the uploaded bitmap.
 */
public final class UploadSuccessListener implements Response.Listener, FunctionWithThrowable {
    public final Object activity;
    public final Object apiPath;
    public final Object bitmap;

    public UploadSuccessListener(Object first, Object second, Object third) {
        this.activity = first;
        this.apiPath = second;
        this.bitmap = third;
    }

    @Override
    public Object apply(Object obj) {
        return a0_2.a((d0) this.activity, (a0_2) this.apiPath, (io.appmetrica.analytics.screenshot.impl.m_2) this.bitmap, (ActivityManager) obj);
    }

    @Override
    public void onResponse(Object obj) {
        AddActivity addActivity = (AddActivity) this.activity;
        String str = (String) this.apiPath;
        Bitmap bitmap = (Bitmap) this.bitmap;
        String[] permissions = AddActivity.PERMISSIONS;
        AdHelper.dismissDialog();
        try {
            // The response bytes are decoded with the platform default charset.
            JSONObject json = new JSONObject(new String(((NetworkResponse) obj).data));
            // file_link is stored before the error check, so it is overwritten even when the
            // upload fails.
            addActivity.fileLink = json.getString("file_link");
            // Success requires "error" to be the string "false". For any other value, file_link
            // holds the message shown to the user.
            if ("false".equals(json.getString("error"))) {
                Toast.makeText(addActivity, addActivity.getString(R.string.upload_success), 0).show();
                addActivity.showUploadDialog("https://msg.imagehost.example/api/" + str + File.separator + addActivity.fileLink, bitmap, addActivity.fileLink);
            } else {
                Toast.makeText(addActivity, addActivity.fileLink, 1).show();
            }
        } catch (JSONException | PackageManager.NameNotFoundException e) {
            Log.e("UploadError", "Error parsing response", e);
        }
    }
}
