/*
 * Runs fetchLoginContext as a SafeTask, and onError passes the callback a ServiceError that
 * carries only the exception's message.
 */
package app.auth3

import app.callback.ResultCallback2
import app.model.ServiceError
import app.task.SafeTask
import auth.AuthenticationData

class LoginRunnable(
    val callback: ResultCallback2<AuthenticationData>,
    val client: AuthClient
) : SafeTask() {

    public override fun execute() {
        client.fetchLoginContext(callback)
    }

    override fun onError(e: Exception?): Unit {

        val err = ServiceError()
        err.setErrorDescription(e?.message)
        callback.onError(err)
    }
}
