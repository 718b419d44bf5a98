/*
 * Holds a Matcher together with a groups list that starts as null.
 */
package app.text.regex

import java.util.regex.Matcher

class MatchResultWrapper(
    val matcher: Matcher,
    input: String
) {

    var groups: MatchGroupList? = null

}
