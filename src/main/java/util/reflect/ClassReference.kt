package util.reflect

/**
 * Implements [ClassHolder] interface by holding a [Class] instance.
 *
 * @constructor Creates an instance of [ClassReference] that is bound to a specific [Class] instance.
 * @property javaClass The Java [Class] instance associated with this [ClassReference].
 * @see Class
 */
class ClassReference(private val jClass: Class<*>) : ClassHolder {
    override val javaClass get() = jClass

    /**
     * Equality rests on the wrapped Class alone, so two references to one class are equal and hash
     * alike.
     */
    override fun equals(other: Any?) = other is ClassReference && jClass == other.jClass
    override fun hashCode() = jClass.hashCode()
    /**
     * The suffix marks that only the Java class is available here.
     */
    override fun toString() = jClass.toString() + " (Kotlin reflection is not available)"
}
