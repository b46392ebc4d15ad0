package callbacks

import android.app.Activity

import com.calbero.images.ui.License

import app.ui.AdHelper
import app.ui.LicenseCallback
import tasks.DeferredTask

/**
 * The licence requests' callback: buffer holds the License screen and position the request's op.
 */
class JsonTokenReader private constructor(val kind: Int, var buffer: Any?, var position: Int) : LicenseCallback {
    constructor(d: License, c: Int) : this(0, d, c) {}

    override fun onFailure() {
        AdHelper.dismissDialog()
        try {
            val d = buffer as License
            // Anything thrown while posting, including a buffer that is not a License, is
            // swallowed.
            d.runOnUiThread(DeferredTask(this, 2))
        } catch (_: Exception) {
        }
    }

    override fun onSuccess(s: String) {
        AdHelper.dismissDialog()
        try {
            val d: Activity = buffer as License
            val c = position
            // position carries the code given at construction; SwitchRunnable kind 0 opens the pay
            // page when it is 50.
            d.runOnUiThread(SwitchRunnable(this, s, c))
        } catch (_: Exception) {
        }
    }
}
