/*
 * Acts as both the click listener and the change listener for settings preferences, and the kind
 * chosen at construction decides what each callback does. A click either launches the License
 * activity or builds an about dialog from the app label, the version name and a linkified
 * information text. A change always returns true so the new value is saved, applying the theme
 * first for kind 1. Both callbacks need the fragment to be attached, since requireContext throws
 * otherwise.
 */
package app.listeners;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import com.calbero.images.R;
import com.calbero.images.SettingsActivity;
import com.calbero.images.ui.License;
import com.calbero.images.util.AppController;

import java.util.Objects;

/**
 * kind 2 opens the License screen; any other value shows the about dialog. Kinds 0 and 1 watch
 * changes of dv_is_info and dvc_theme_list, and let the new value be stored; kind 1 also applies
 * the chosen theme.
 */
public final class AboutPreferenceClickListener implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {
    public final int kind;
    public final SettingsActivity.SettingsFragment settings;

    public AboutPreferenceClickListener(SettingsActivity.SettingsFragment fragment, int i) {
        kind = i;
        settings = fragment;
    }
    /**
     * kind 2 opens the License screen; otherwise shows the about dialog.
     */
    @Override
    public boolean onPreferenceClick(Preference preference) {
        switch (kind) {
            case 2:
                Fragment fragment = this.settings;
                try {
                    // Any failure to launch the License activity is swallowed, so the click is
                    // still reported as handled.
                    fragment.startActivity(new Intent(fragment.requireContext(), License.class));
                } catch (Throwable th) {
                }
                break;
            default:
                Fragment fragment2 = this.settings;
                String appName = fragment2.requireContext().getApplicationInfo().loadLabel(fragment2.requireContext().getPackageManager()).toString();
                // versionName stays null if the package lookup fails, and the title then ends with
                // the word null.
                String versionName = null;
                try {
                    versionName = fragment2.requireContext().getPackageManager().getPackageInfo(fragment2.requireContext().getPackageName(), 0).versionName;
                } catch (PackageManager.NameNotFoundException e) {
                }
                SpannableString spannableString = new SpannableString(fragment2.getString(R.string.information_text));
                // Linkify.ALL turns web addresses, emails and phone numbers in the text into
                // clickable spans.
                Linkify.addLinks(spannableString, Linkify.ALL);
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment2.requireContext());
                builder.setTitle(fragment2.getString(R.string.information) + "\n" + appName + " " + versionName);
                builder.setMessage(spannableString);
                builder.setPositiveButton(fragment2.getString(R.string.soup_ok), new DialogClickListener(1));
                AlertDialog dialog = builder.create();
                dialog.show();
                // The message TextView only exists once the dialog is shown, so this must come
                // after show(); without the movement method the links render but ignore taps, and
                // requireNonNull throws if no message view is found.
                Objects.requireNonNull((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
                break;
        }
        return true;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The theme is applied before the value is stored; returning true lets the preference
        // persist the new value.
        if (kind == 1) AppController.applyTheme(String.valueOf(newValue));
        return true;
    }
}
