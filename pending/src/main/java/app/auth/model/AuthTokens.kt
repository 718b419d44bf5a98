package app.auth.model

import sm.b_2

/** Tokens returned by the authentication service. */
class AuthTokens {
    /**
     * The annotation names the JSON key; private setters leave filling to the parser.
     */
    @b_2("access_token")
    var accessToken: String = ""
        private set

    @b_2("id_token")
    var idToken: String = ""
        private set

    @b_2("refresh_token")
    var refreshToken: String = ""
        private set
}
