package app.auth

import app.auth.model.AuthTokens
import app.core.AppComponents
import bp.a0_2
import bp.b_2

class LoginResponseCallback(
    val owner: WebLoginFragment
) : bp.d<AuthTokens> {

    /**
     * Both a network failure and a response that is not successful go to handleLoginError.
     */
    override fun a(call: b_2<AuthTokens>, throwable: Throwable) {
        WebLoginFragment.handleLoginError(owner)
    }

    override fun b(call: b_2<AuthTokens>, response: a0_2<AuthTokens>) {
        if (response.a()) {
            // A successful response is dropped once the activity is inactive, and a null body does
            // nothing.
            if (!owner.isActivityActive) return
            response.b?.let { token ->
                AppComponents.getInstance().appTaskQueue.enqueue(
                    LoginSuccessTask(owner, token)
                )
            }
            return
        }
        WebLoginFragment.handleLoginError(owner)
    }
}
