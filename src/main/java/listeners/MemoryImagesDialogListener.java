/*
 * One class serves both dialog buttons. The kind fixed at construction, not the index of the
 * clicked button, decides whether onClick restarts the app or opens a mail composer. The settings
 * fragment supplies the context, the strings and startActivity.
 */
package listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calbero.images.MainActivity;
import com.calbero.images.R;
import com.calbero.images.SettingsActivity;

/**
 * Buttons of the settings' memory-images dialog. Kind 0 restarts the app from its main screen, so
 * the switched-off setting takes effect; any other kind composes an e-mail to the developer.
 */
public final class MemoryImagesDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final SettingsActivity.SettingsFragment settings;

    public MemoryImagesDialogListener(SettingsActivity.SettingsFragment fragment, int i) {
        kind = i;
        settings = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when the button is pressed.
            case 0:
                // A new task with the main screen replaces every open screen of the app.
                Intent intent = new Intent(settings.requireContext(), MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                settings.startActivity(intent);
                break;
            default:
                Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                // The bare mailto: data limits the chooser to mail apps; the recipient comes from
                // EXTRA_EMAIL instead.
                mailIntent.setData(Uri.parse("mailto:"));
                mailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"admin@pictureserver.example"});
                // The subject is two string resources joined by " - ".
                mailIntent.putExtra(Intent.EXTRA_SUBJECT, settings.getString(R.string.appname) + " - " + settings.getString(R.string.app_min));
                try {
                    // A device without a mail app throws ActivityNotFoundException here; that
                    // error is only logged.
                    settings.startActivity(mailIntent);
                } catch (Throwable e) {
                    Log.e("SettingsActivity", "Failed to send feedback email", e);
                }
                break;
        }
    }
}
