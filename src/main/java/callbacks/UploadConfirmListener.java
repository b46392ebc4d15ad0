/*
 * Dialog button handler that publishes an uploaded image: it closes the dialog, shows a progress
 * dialog, stores the typed description on AddActivity and sends the upload request for the image
 * id.
 */
package callbacks;

import android.content.DialogInterface;

import app.ui.AdHelper;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;

public final class UploadConfirmListener implements DialogInterface.OnClickListener {
    public final AddActivity activity;
    public final String imageId;
    public final String version;

    /**
     * Mind the argument order: str is the app version, str2 the image id.
     */
    public UploadConfirmListener(AddActivity addActivity, String str, String str2) {
        this.activity = addActivity;
        this.version = str;
        this.imageId = str2;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AddActivity addActivity = this.activity;
        dialogInterface.dismiss();
        AdHelper.showProgressDialog(addActivity, addActivity.getString(R.string.wait));
        addActivity.description = addActivity.descriptionInput.getText().toString();
        // An empty description is replaced by the title and a link back to the app
        if (addActivity.description.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            sb.append(addActivity.title);
            sb.append("\nЗагружено из приложения [url=https://imagehost.example/android/384381]");
            sb.append(addActivity.getString(R.string.app_name));
            sb.append(" v.");
            sb.append(this.version);
            sb.append("[/url]");
            addActivity.description = sb.toString();
        }
        // UploadRequest.getParams reads AddActivity.description, so the fallback text set above is
        // what gets sent.
        addActivity.sendRequest("https://imagehost.example/apps/client.php?op=15&api=upload", this.imageId);
    }
}
