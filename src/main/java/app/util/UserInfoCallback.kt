/*
 * Adapts an Okta OIDC user-info request callback to a ResultCallback2. On success the UserInfo
 * passes through unchanged. On error, the description and the AuthorizationException are wrapped
 * in a new ServiceError before being forwarded.
 */
package app.util

import com.valnevex.marketplace.ui.activities.main.MainActivity
import com.okta.oidc.RequestCallback
import com.okta.oidc.net.response.UserInfo
import com.okta.oidc.util.AuthorizationException
import app.callback.ResultCallback2
import app.model.ServiceError

class UserInfoCallback (
    callback: MainActivity.UserInfoResultCallback
): RequestCallback<UserInfo, AuthorizationException>{

    val callback: ResultCallback2<UserInfo> = callback

    override fun onError(error: String?, exception: AuthorizationException?) {
        val serviceError = ServiceError()
        serviceError.errorDescription = error
        serviceError.setException(exception)
        callback.onError(serviceError)
    }

    override fun onSuccess(result: UserInfo) {
        callback.onSuccess(result)
    }

}
