package app.auth5

import app.session2.SessionManager

/**
 * Request that sends the session's access token as a bearer Authorization header.
 */
class BearerAuthHeaders : BaseRequest() {

    override fun getHeaders(): HashMap<String, String>? {

        val authTokens: MutableMap<String, String> = HashMap()
        // header must hold the SessionManager, or the cast throws.
        authTokens["Authorization"] = "Bearer " + (header as SessionManager).accessToken
        return authTokens as HashMap<String, String>?
    }
}
