/*
 * Maps an integer type, fixed at construction, to what a dialog button press does, so one class
 * serves every dialog that passes it a type.
 */
package app.listeners;

import android.content.DialogInterface;

import app.ui.AdHelper;

/**
 * Generic OnClickListener for dialog buttons.
 * type 0, 4: no action
 * type 1: dismiss
 * types 2–3: AdHelper.dismissDialog, then dismiss
 * other: cancel
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int type;

    public DialogClickListener(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (type) {
            case 0:
                break;
            case 1:
                dialogInterface.dismiss();
                break;
            case 2:
                AdHelper.dismissDialog();
                dialogInterface.dismiss();
                break;
            case 3:
                AdHelper.dismissDialog();
                dialogInterface.dismiss();
                break;
            case 4:
                break;
            default:
                // Unlisted types cancel rather than dismiss, which also runs any cancel listener
                // set on the dialog.
                dialogInterface.cancel();
                break;
        }
    }
}
