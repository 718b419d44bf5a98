package app.kotlin.unit

/**
 * The type with only one value: the Unit object.
 */
public object Unit {
    /**
     * Matches the text of the standard library's Unit.
     */
    override fun toString() = "kotlin.Unit"
}
