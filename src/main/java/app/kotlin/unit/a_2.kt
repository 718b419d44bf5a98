package app.kotlin.unit

/**
 * Marks a value of a function type; R is what calling it returns.
 */
interface a_2<out R>
