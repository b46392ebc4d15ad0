/*
 * Holds the License screen, the dialog's input field and a mode from construction, and on click
 * hands the typed text to License.activateEmail with that mode.
 */
package callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import com.calbero.images.ui.License;

/**
 * The send button of License's e-mail dialog: activates with what was typed, for the dialog's
 * mode. An empty field makes activateEmail show the dialog again.
 */
public final class EmailDialogClickListener implements DialogInterface.OnClickListener {
    public final License license;
    public final EditText emailInput;
    public final int mode;

    public EmailDialogClickListener(License license, EditText emailInput, int mode) {
        this.license = license;
        this.emailInput = emailInput;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The text is read at click time and passed untrimmed; the pressed button index i is
        // ignored.
        license.activateEmail(mode, emailInput.getText().toString());
    }
}
