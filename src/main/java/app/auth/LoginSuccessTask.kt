/*
 * Runs on the task runner after a successful token exchange. It copies the three token fields into
 * the session context of the fragment's partnerAppsProvider, saves that context through
 * sessionContextStore, then posts loginSuccess to the UI queue.
 */
package app.auth

import app.auth.model.AuthTokens
import app.task.SafeTask

class LoginSuccessTask(
    private val activity: WebLoginFragment,
    private val token: AuthTokens

) : SafeTask() {
    override fun onError(e: Exception) {
    }

    override fun execute() {
        val sessionManager = activity.partnerAppsProvider
        val tokenType = token.accessToken
        val accessToken = token.idToken
        val refreshToken = token.refreshToken
        val sessionContext = sessionManager.sessionContext
        sessionContext.tokenType = tokenType
        sessionContext.accessToken = accessToken
        sessionContext.refreshToken = refreshToken
        sessionManager.sessionContextStore.saveAuthenticationData(sessionContext)
        activity.runOnUiQueue(Runnable { activity.loginSuccess() })
    }
}
