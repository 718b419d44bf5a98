/*
 * Open class extending BaseTextFunctions with no added members; BaseTextLines extends it.
 */
package app.text.regex

open class BaseTextSequence : BaseTextFunctions()
