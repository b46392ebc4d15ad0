/*
 * Click handler for the License screen: action 0 opens a policy web page in an external viewer,
 * and any other action calls License.openPayPage.
 */
package callbacks;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calbero.images.ui.License;

public final class LicenseClickListener implements View.OnClickListener {
    public final int action;
    public final License license;

    public LicenseClickListener(License license, int i) {
        this.action = i;
        this.license = license;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        License license = this.license;
        switch (i) {
            case 0: {
                int mode = License.DEFAULT_MODE;
                // Throws NullPointerException here if no License was given.
                license.getClass();
                license.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://policies.example/apps/private_policy.htm")));
                return;
            }
            default: {
                int mode = License.DEFAULT_MODE;
                license.openPayPage();
                return;
            }
        }
    }
}
