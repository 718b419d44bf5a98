package util.reflect

/**
 * Represents a reference to a class.
 *
 * [ClassReference] is an implementation of [ClassHolder].
 *
 * @see ClassReference
 * @see Class
 */
interface ClassHolder {
    /**
     * The corresponding Java [Class] instance.
     *
     * @see Class
     */
    val javaClass: Class<*>
}
