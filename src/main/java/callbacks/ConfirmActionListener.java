/*
 * Click handler for AddActivity's delete and reset actions on one image id. Action 0 shows a
 * progress dialog, then asks for confirmation in an AlertDialog whose OK button passes the id to
 * DeleteConfirmListener. Any other action skips confirmation: it resets the screen to its picking
 * state and sends the delete request for the id at once.
 */
package callbacks;

import android.app.AlertDialog;
import android.view.View;

import app.listeners.DialogClickListener;
import app.ui.AdHelper;
import com.calbero.images.R;
import com.calbero.images.ui.AddActivity;
import androidx.core.content.ContextCompat;

public final class ConfirmActionListener implements View.OnClickListener {
    public final int action;
    public final AddActivity activity;
    /**
     * Image id sent with the delete request; in action 0 it is handed on to DeleteConfirmListener.
     */
    public final String imageId;

    public ConfirmActionListener(AddActivity addActivity, String str, int i) {
        this.action = i;
        this.activity = addActivity;
        this.imageId = str;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        String str = this.imageId;
        AddActivity addActivity = this.activity;
        switch (i) {
            case 0: {
                AdHelper.showProgressDialog(addActivity, addActivity.getString(R.string.wait));
                // The builder is kept in an AddActivity field, and each click replaces any builder
                // stored there before.
                addActivity.dialogBuilder = new AlertDialog.Builder(addActivity);
                addActivity.dialogBuilder.setTitle(addActivity.getString(R.string.delete_pic));
                addActivity.dialogBuilder.setMessage(addActivity.getString(R.string.confirm_delete));
                addActivity.dialogBuilder.setPositiveButton(addActivity.getString(R.string.ok), new DeleteConfirmListener(addActivity, str));
                addActivity.dialogBuilder.setNegativeButton(addActivity.getString(R.string.cancel), new DialogClickListener(2));
                addActivity.dialogBuilder.create().show();
                return;
            }
            default: {
                AdHelper.showProgressDialog(addActivity, addActivity.getString(R.string.wait));
                // Returns the screen to its picking state: a placeholder image, with only the pick
                // button and the hint visible.
                addActivity.imageView.setImageDrawable(ContextCompat.getDrawable(addActivity, R.drawable.no_image));
                addActivity.dismissButton.setVisibility(View.GONE);
                addActivity.pickButton.setVisibility(View.VISIBLE);
                addActivity.deleteButton.setVisibility(View.GONE);
                addActivity.sendButton.setVisibility(View.GONE);
                // In this action the delete request goes out with no confirmation step, while the
                // views are being reset.
                addActivity.sendRequest("https://imagehost.example/apps/client.php?op=14&api=delete", str);
                addActivity.hintView.setVisibility(View.VISIBLE);
                addActivity.descriptionInput.setVisibility(View.GONE);
                return;
            }
        }
    }
}
