/*
 * Passes the stored payload to the listener's onSuccess when run; kind 0 allows a null payload,
 * other kinds cast it as non-null.
 */
package app.auth4

import app.callback.ResultCallback2
import org.json.JSONObject

class SuccessRunnable (
    val listener: ResultCallback2<JSONObject>?,
    val payload: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> listener!!.onSuccess(payload as JSONObject?)
            else -> listener!!.onSuccess(payload as JSONObject)
        }
    }
}
