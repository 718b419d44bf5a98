package util.reflect

/**
 * An iterator over an array.
 * @param T the element type.
 * @param array the array to iterate over.
 */
class ArrayIterator<T>(private val array: Array<T>) : Iterator<T> {
    /** The index of the next element to query. */
    private var index = 0

    /** Returns true if there is at least one more element, or false if the iteration is complete. */
    override fun hasNext() = index < array.size

    /** Returns the next element in the iteration, or throws [NoSuchElementException] if there was none. */
    override fun next() =
            try {
                // index++ advances before the read; on out of bounds the catch undoes that, so
                // further next() calls keep throwing and hasNext stays false.
                array[index++]
            } catch (ex: ArrayIndexOutOfBoundsException) {
                index--
                throw NoSuchElementException(ex.message)
            }
}
