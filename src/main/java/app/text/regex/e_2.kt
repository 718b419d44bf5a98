package app.text.regex

/**
 * A compiled regular expression. option is the ordinal of the RegexOption it is compiled with
 * (0 is IGNORE_CASE).
 */
class e_2(pattern: String, option: Int) {

    private val regex = Regex(pattern, RegexOption.values()[option])

    /**
     * True when the whole input matches the pattern.
     */
    fun c(input: CharSequence): Boolean = regex.matches(input)

    /**
     * True when the pattern is found anywhere in the input, as a lane link's address with its
     * query is.
     */
    fun matches(input: CharSequence): Boolean = regex.containsMatchIn(input)
}
