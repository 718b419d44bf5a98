/*
 * Single-constant enum whose key string matches its own name.
 */
package app.util

public enum class LoginPrefsFile(public val key: String) {
    IS_LOGGED_IN_FILE_NAME("IS_LOGGED_IN_FILE_NAME")
}
