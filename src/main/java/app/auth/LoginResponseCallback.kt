/*
 * Handles the reply of the token exchange. A successful reply is handed to the task runner as a
 * LoginSuccessTask. A transport failure or a non-2xx status goes to
 * WebLoginFragment.handleLoginError.
 */
package app.auth

import app.auth.model.AuthTokens
import app.core.AppComponents
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class LoginResponseCallback(
    val owner: WebLoginFragment
) : Callback<AuthTokens> {

    override fun onFailure(call: Call<AuthTokens>, throwable: Throwable) {
        WebLoginFragment.handleLoginError(owner)
    }

    override fun onResponse(call: Call<AuthTokens>, response: Response<AuthTokens>) {
        if (response.isSuccessful) {
            if (!owner.isActivityActive) return
            // A successful reply with a null body does nothing and shows no error.
            response.body()?.let { token ->
                AppComponents.getInstance().taskRunner.submit(
                    LoginSuccessTask(owner, token)
                )
            }
            return
        }
        WebLoginFragment.handleLoginError(owner)
    }
}
