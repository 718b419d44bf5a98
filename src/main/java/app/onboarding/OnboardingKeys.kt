/*
 * Lists the onboarding keys; each enum constant carries its lowercase string form.
 */
package app.onboarding

object OnboardingKeys {
    enum class Key(val key: String) {
        WELCOMES("welcomes"),
        NAME("name"),
        IMAGE("image")
    }
}
