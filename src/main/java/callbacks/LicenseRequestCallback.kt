/*
 * Relays a licence request's outcome to the License screen. Both callbacks first dismiss
 * AdHelper's dialog, then post work onto the screen's UI thread: a DeferredTask kind 2 on failure,
 * or a SwitchRunnable carrying the server message and op on success.
 */
package callbacks

import android.app.Activity

import com.calbero.images.ui.License

import app.ui.AdHelper
import app.ui.LicenseCallback
import tasks.DeferredTask

/**
 * The licence requests' callback: license holds the License screen and op the request's op.
 */
class LicenseRequestCallback private constructor(val kind: Int, var license: Any?, var op: Int) : LicenseCallback {
    /**
     * The only public constructor, so kind is always 0 for outside callers.
     */
    constructor(license: License, op: Int) : this(0, license, op) {}

    override fun onFailure() {
        // Dismissed before the cast, so the dialog closes even when posting fails.
        AdHelper.dismissDialog()
        try {
            val screen = license as License
            // Anything thrown while posting, including a license that is not a License, is
            // swallowed.
            screen.runOnUiThread(DeferredTask(this, 2))
        } catch (_: Exception) {
        }
    }

    override fun onSuccess(message: String) {
        AdHelper.dismissDialog()
        try {
            val screen: Activity = license as License
            // op carries the code given at construction; SwitchRunnable kind 0 opens the pay
            // page when it is 50.
            screen.runOnUiThread(SwitchRunnable(this, message, op))
        } catch (_: Exception) {
        }
    }
}
