package callbacks

import android.content.Intent
import android.content.IntentSender
import android.util.Log
import android.widget.TextView

import com.calbero.images.R
import com.calbero.images.db.UserStateEntity
import com.calbero.images.ui.License
import com.calbero.images.util.AppController

import java.io.Serializable

import data.LastPositionDao
import dispatch.DeferredDispatcher
import graphics.SvgRoot
import host.HostResultRegistry
import registry.CallbackEntry
import registry.ResultRegistry

class SwitchRunnable(private val owner: Any, private val value: Int, private val kind: Int, private val payload: Any?) : Runnable {

    /**
     * This constructor always selects kind 0.
     */
    constructor(owner: JsonTokenReader, payload: String, value: Int) : this(owner, value, 0, payload)

    override fun run() {
        when (kind) {
            0 -> {
                val licenseCallback = owner as JsonTokenReader
                val info = payload as String
                val license = licenseCallback.buffer as License
                val infoText = license.findViewById<TextView>(R.id.infoText)
                if (infoText != null) {
                    infoText.text = info
                    Log.d("imagesAPP", "Set info text: $info")
                // The pay page opens only for value 50, and only when infoText was found.
                if (value == 50) {
                    license.openPayPage()
                }
                }
            }
            1 -> {
                val appController = owner as AppController
                val section = payload as String
                val dao = appController.database.userStateDao() as LastPositionDao
                // There is one cursor row for sectionType 1: it is updated if it exists, and
                // inserted otherwise.
                val hasRow = dao.countBySectionType(1) > 0
                val lastId = value
                if (hasRow) {
                    dao.updateCursor(1, lastId, section)
                    Log.d("---", "Updated cursor in DB: sectionType=1, lastId=$lastId, lastDate=$section")
                } else {
                    val state = UserStateEntity().apply {
                        sectionType = 1
                        this.lastId = lastId
                        lastDate = section
                    }
                    dao.insert(state)
                    Log.d("---", "Inserted new cursor in DB: sectionType=1, lastId=$lastId, lastDate=$section")
                }
            }
            2 -> {
                val session: ResultRegistry = owner as HostResultRegistry
                val payloadWrapper = payload as SvgRoot
                val entry = payloadWrapper.content as Serializable
                // A request code with no registered key is ignored.
                val identifier = session.requestCodeToKey[value] as String?
                if (identifier != null) {
                    val conditionsData = session.keyToCallback[identifier] as CallbackEntry?
                    if (conditionsData?.callback == null) {
                        // With no live callback, the result is kept under its key for later
                        // delivery, and any earlier pending entry for that key is removed.
                        session.pendingResults.remove(identifier)
                        session.parsedPendingResults[identifier] = entry
                    } else {
                        val callback = conditionsData.callback!!
                        // The callback runs only if the key was still launched, so removing it
                        // delivers a result at most once.
                        val removed = session.launchedKeys.remove(identifier)
                        if (removed) {
                            callback.onResult(entry)
                        }
                    }
                }
            }
            3 -> {
                val session: ResultRegistry = owner as HostResultRegistry
                val exception = payload as IntentSender.SendIntentException
                // The exception travels as an extra on an intent-sender result with result code 0.
                val intent = Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception)
                session.dispatchResult(value, 0, intent)
            }
            else -> {
                val session = owner as DeferredDispatcher
                val newState = payload
                session.target.deliver(value, newState)
            }
        }
    }
}
