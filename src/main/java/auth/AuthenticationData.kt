/*
 * Holds a nullable token and user id; toString prints both under the label
 * NewWaveAuthenticationData.
 */
package auth

data class AuthenticationData(val token: String?, val userId: String?) {
    override fun toString(): String {
        return "NewWaveAuthenticationData(token=$token, userId=$userId)"
    }
}
