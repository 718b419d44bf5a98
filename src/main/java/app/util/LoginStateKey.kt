/*
 * Three login-state constants, each key identical to its constant name.
 */
package app.util

public enum class LoginStateKey(public val key: String) {
    IS_LOGGED_IN("IS_LOGGED_IN"),
    KAR_ID_LOGIN_STATE("KAR_ID_LOGIN_STATE"),
    VALNEVEX_CLEAR_LOGIN_STATE("VALNEVEX_CLEAR_LOGIN_STATE")
}
