/*
 * Holds the access, ID and refresh tokens that Gson fills from the JSON keys named in each
 * annotation; other code can only read them.
 */
package app.auth.model

import com.google.gson.annotations.SerializedName

/** Tokens returned by the authentication service. */
class AuthTokens {
    @SerializedName("access_token")
    var accessToken: String = ""
        private set

    @SerializedName("id_token")
    var idToken: String = ""
        private set

    @SerializedName("refresh_token")
    var refreshToken: String = ""
        private set
}
