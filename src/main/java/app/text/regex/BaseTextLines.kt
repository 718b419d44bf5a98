/*
 * Open class extending BaseTextSequence with no members of its own; StringToLongParser builds on
 * it.
 */
package app.text.regex

open class BaseTextLines : BaseTextSequence()
