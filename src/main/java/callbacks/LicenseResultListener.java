/*
 * Result callback for account-picking launches on the License screen. On RESULT_OK it passes the
 * chosen account name to License.activateEmail; otherwise it calls License.showEmailDialog. Action
 * 0 uses the value 50 in both calls, and any other action uses 60.
 */
package callbacks;

import android.content.Intent;

import com.calbero.images.ui.License;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

public final class LicenseResultListener implements ActivityResultCallback {
    public final int action;
    public final License license;

    public LicenseResultListener(License license, int i) {
        this.action = i;
        this.license = license;
    }

    @Override
    public final void onActivityResult(Object obj) {
        int i = this.action;
        License license = this.license;
        ActivityResult activityResult = (ActivityResult) obj;
        switch (i) {
            case 0: {
                int mode = License.DEFAULT_MODE;
                license.getClass();
                // -1 is Activity.RESULT_OK. "authAccount" is the AccountManager key for the
                // account name, and a missing data intent gives null.
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    license.activateEmail(50, intent != null ? intent.getStringExtra("authAccount") : null);
                    return;
                } else {
                    license.showEmailDialog(50);
                    return;
                }
            }
            default: {
                int mode = License.DEFAULT_MODE;
                license.getClass();
                if (activityResult.getResultCode() == -1) {
                    Intent intent = activityResult.getData();
                    license.activateEmail(60, intent != null ? intent.getStringExtra("authAccount") : null);
                    return;
                } else {
                    license.showEmailDialog(60);
                    return;
                }
            }
        }
    }
}
