/*
 * Keys for remote configuration, each holding the string used for lookup.
 */
package app.config

enum class RemoteConfigKey (private val key: String) {
    URL_APP_NAME("app"),
    CONFIGS("configs"),
    PAY_ONLINE("payonline");

    fun getKey(): String {
        return key
    }
}
