/*
 * This Runnable carries an owner, an int value, a kind and a payload, and on run delivers one
 * result to the owner. Kind 2 routes a Serializable result to the callback registered for the
 * request code in value. Kind 3 reports an IntentSender failure for that code as an intent result.
 * Every other kind hands value and payload to a DeferredDispatcher's target.
 */
package callbacks

import android.content.Intent
import android.content.IntentSender

import java.io.Serializable

import dispatch.DeferredDispatcher
import graphics.SvgRoot
import host.HostResultRegistry
import registry.CallbackEntry
import registry.ResultRegistry

/**
 * SwitchRunnable's kinds 2, 3 and the rest, merged in from activity-result and dispatcher library
 * code; nothing in the app creates those kinds. Kept here unchanged, out of the build.
 */
class SwitchRunnableLeftover(private val owner: Any, private val value: Int, private val kind: Int, private val payload: Any?) : Runnable {
    override fun run() {
        when (kind) {
            2 -> {
                val session: ResultRegistry = owner as HostResultRegistry
                val payloadWrapper = payload as SvgRoot
                // The payload must be an SvgRoot whose content is Serializable; that content is
                // what the callback or the pending store receives.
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
                // value is the request code here, the same role it plays as the lookup key in kind
                // 2.
                session.dispatchResult(value, 0, intent)
            }
            else -> {
                val session = owner as DeferredDispatcher
                // payload is passed on uncast, so deliver receives whatever the creator supplied,
                // null included.
                val newState = payload
                session.target.deliver(value, newState)
            }
        }
    }
}
