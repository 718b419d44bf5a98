package response

/** A welcome page: its name and the address of its image. */
class WelcomeScreenItem(val name: String, val url: String)
