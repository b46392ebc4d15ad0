/*
 * Click handler for AddActivity buttons, chosen by an action code: codes 0 and 1 both open the
 * image picker, and any other code opens a web page for the current user id in an external viewer.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calbero.images.ui.AddActivity;

public final class AddActivityClickListener implements View.OnClickListener {
    public final int action;
    public final AddActivity activity;

    public AddActivityClickListener(AddActivity addActivity, int i) {
        this.action = i;
        this.activity = addActivity;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        AddActivity addActivity = this.activity;
        switch (i) {
            case 0: {
                addActivity.pickImage();
                return;
            }
            case 1: {
                addActivity.pickImage();
                return;
            }
            default: {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("https://imagehost.example/apps/client.php?op=18&u=" + addActivity.userId));
                // Any failure to start the viewer, such as no app handling the VIEW intent, is
                // swallowed, and the click then does nothing.
                try {
                    addActivity.startActivity(intent);
                    return;
                } catch (Throwable ignored) {
                    return;
                }
            }
        }
    }
}
