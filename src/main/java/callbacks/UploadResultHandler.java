/*
 * Parses the server's JSON reply and reports it on AddActivity. The target field holds the
 * activity and callback holds the request URL, which decides whether a success closes the screen.
 */
package callbacks;

import android.widget.Toast;


import com.android.volley.Response;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;


import org.json.JSONObject;

import app.ui.AdHelper;

// The Volley listener of AddActivity's publish and delete requests
public final class UploadResultHandler implements Response.Listener {
    public final Object target;
    public final Object callback;

    public UploadResultHandler(Object first, Object second) {
        this.target = first;
        this.callback = second;
    }

    @Override
    public void onResponse(Object obj) {
        AddActivity addActivity = (AddActivity) this.target;
        String str = (String) this.callback;
        String response = (String) obj;
        try {
            JSONObject json = new JSONObject(response);
            // Both keys are required; a missing one throws into the catch below.
            String fileLink = json.getString("file_link");
            String error = json.getString("error");
            if (error.equals("false")) {
                Toast.makeText(addActivity, addActivity.getString(R.string.upload_success), Toast.LENGTH_LONG).show();
                // Only the upload URL finishes the activity, so a successful delete leaves the
                // screen open here.
                if (str.equals("https://imagehost.example/apps/client.php?op=15&api=upload")) {
                    addActivity.finish();
                }
            }
            // On "true", file_link carries the server's message text and is shown as is; any other
            // error value shows no toast.
            if (error.equals("true")) {
                Toast.makeText(addActivity, fileLink, Toast.LENGTH_SHORT).show();
            }
            // The progress dialog is dismissed on every path. Malformed JSON or missing keys also
            // show the connection or data error.
            AdHelper.dismissDialog();
        } catch (Exception ignored) {
            AdHelper.dismissDialog();
            Toast.makeText(addActivity, addActivity.getString(R.string.main_soup_error), Toast.LENGTH_LONG).show();
        }
    }
}
