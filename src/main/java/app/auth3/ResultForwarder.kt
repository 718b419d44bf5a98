/*
 * Hands login results to the wrapped callback, passing errors on unchanged and successes only when
 * the data is non-null.
 */
package app.auth3

import app.callback.ResultCallback2
import app.model.ServiceError
import auth.AuthenticationData

class ResultForwarder(
    val callback: ResultCallback2<AuthenticationData>
) : ResultCallback2<AuthenticationData> {

    override fun onSuccess(value: AuthenticationData?) {

        val data = value
        if (data != null) {
            callback.onSuccess(data)
        }
    }

    override fun onError(error: ServiceError?) {

        callback.onError(error)
    }
}
