package app.text.regex

/**
 * String comparisons that accept null on either side.
 */
object l_2 {

    /**
     * True when both are null, or both hold the same text (ignoring case when asked).
     */
    @JvmStatic
    fun f0(first: String?, second: String?, ignoreCase: Boolean): Boolean = first.equals(second, ignoreCase)
}
