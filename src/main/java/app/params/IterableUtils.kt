package app.params

import app.collections.AbstractCollectionBase

public open class IterableUtils: AbstractCollectionBase() {

    /**
     * A three-element list gives 3. Any non-Collection iterable gives 10, whatever its length.
     */
    companion object {
        // Falls back to 10 when the size is not known in advance.
        @JvmStatic
        public fun Iterable<*>.sizeOrDefault(): Int = if (this is Collection<*>) this.size else 10
    }
}
