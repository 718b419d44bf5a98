package app.text.regex

/**
 * The root of the text helper classes; adds nothing itself.
 */
open class BaseTextFunctions
