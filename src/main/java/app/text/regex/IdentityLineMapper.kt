package app.text.regex

/** Maps each line to itself. */
object IdentityLineMapper : (String) -> String {
    /**
     * Returns the same instance; no copy is made.
     */
    override fun invoke(line: String): String {
        return line
    }
}
