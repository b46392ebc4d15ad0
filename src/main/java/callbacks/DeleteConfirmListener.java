/*
 * OK handler of the delete confirmation: it sends the delete request for the image id, closes the
 * dialog, then finishes AddActivity.
 */
package callbacks;

import android.content.DialogInterface;

import com.calbero.images.ui.AddActivity;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    public final AddActivity activity;
    public final String imageId;

    public DeleteConfirmListener(AddActivity addActivity, String str) {
        this.activity = addActivity;
        this.imageId = str;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AddActivity addActivity = this.activity;
        // The request is handed off before finish(), so it is issued even though the screen
        // closes.
        addActivity.sendRequest("https://imagehost.example/apps/client.php?op=14&api=delete", this.imageId);
        dialogInterface.dismiss();
        addActivity.finish();
    }
}
