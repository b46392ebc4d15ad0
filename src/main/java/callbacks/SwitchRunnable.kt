/*
 * A Runnable that branches on kind. Kind 0 puts license info text into the License screen and may
 * open its pay page. Kind 1 saves the cursor for section type 1 in the user-state table, updating
 * the existing row or inserting one.
 */
package callbacks

import android.util.Log
import android.widget.TextView

import com.calbero.images.R
import com.calbero.images.db.UserStateEntity
import com.calbero.images.ui.License
import com.calbero.images.util.AppController

class SwitchRunnable(private val owner: Any, private val value: Int, private val kind: Int, private val payload: Any?) : Runnable {

    /**
     * Takes payload before value and always selects kind 0.
     */
    constructor(owner: LicenseRequestCallback, payload: String, value: Int) : this(owner, value, 0, payload)

    override fun run() {
        when (kind) {
            0 -> {
                val licenseCallback = owner as LicenseRequestCallback
                val info = payload as String
                val license = licenseCallback.license as License
                val infoText = license.findViewById<TextView>(R.id.info)
                // The text and the pay-page check both sit inside this test, so if the view is
                // missing, a value of 50 opens nothing.
                if (infoText != null) {
                    infoText.text = info
                    Log.d("imagesAPP", "Set info text: $info")
                if (value == 50) {
                    license.openPayPage()
                }
                }
            }
            1 -> {
                val appController = owner as AppController
                val lastDate = payload as String
                val dao = appController.database.userStateDao()
                // A row count above zero selects an update. At zero, a new entity is inserted, so
                // with value 7 and payload "x" the row gets lastId 7 and lastDate "x".
                val hasRow = dao.countBySectionType(1) > 0
                val lastId = value
                if (hasRow) {
                    dao.updateCursor(lastId, 1, lastDate)
                    Log.d("---", "Updated cursor in DB: sectionType=1, lastId=$lastId, lastDate=$lastDate")
                } else {
                    // sectionType is fixed at 1, matching the count and the update above.
                    val state = UserStateEntity().apply {
                        sectionType = 1
                        this.lastId = lastId
                        this.lastDate = lastDate
                    }
                    dao.insert(state)
                    Log.d("---", "Inserted new cursor in DB: sectionType=1, lastId=$lastId, lastDate=$lastDate")
                }
            }
        }
    }
}
