/*
 * Runs licence UI work on the main thread for a LicenseRequestCallback, which supplies the License
 * activity it reports to. Only kind 2 acts; any other kind does nothing.
 */
package tasks;

import android.util.Log;
import android.widget.TextView;

import com.calbero.images.R;
import com.calbero.images.ui.License;

import callbacks.LicenseRequestCallback;

/**
 * Posted to the UI thread by a licence callback. Kind 2 shows the licence failure on the License
 * screen, in the same info view where SwitchRunnable kind 0 writes a success.
 */
public final class DeferredTask implements Runnable {
    public final LicenseRequestCallback owner;
    public final int kind;

    public DeferredTask(LicenseRequestCallback owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                // The result of getLicense() is cast, so the callback must have been given a
                // License activity.
                License license = (License) owner.getLicense();
                // findViewById returns null when the shown layout holds no info view; in that case
                // nothing is written.
                TextView infoText = license.findViewById(R.id.info);
                // The refusal reads as in LicenseResponseListener's op=50 answer for an unpaid licence.
                if (infoText != null) {
                    // Two string resources joined by a comma and a space.
                    String info = license.getString(R.string.lic_not_paid) + ", " + license.getString(R.string.lic_pay_site);
                    infoText.setText(info);
                    Log.d("imagesAPP", "Set info text: " + info);
                }
                break;
        }
    }
}
