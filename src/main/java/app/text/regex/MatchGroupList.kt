package app.text.regex

/** The groups of a match; group 0 is the whole match and unmatched groups read as "". */
class MatchGroupList(
    private val result: MatchResultWrapper,
) : AbstractList<String>() {

    /**
     * groupCount() excludes group 0, hence the +1.
     */
    override val size: Int
        get() = result.matcher.groupCount() + 1

    override fun get(index: Int): String {
        return result.matcher.group(index) ?: ""
    }
}
