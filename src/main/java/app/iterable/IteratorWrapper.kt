package app.iterable

/** Exposes an existing iterator as a [SourceIterable]; every call returns that same iterator. */
class IteratorWrapper(private val iterator: Iterator<Any?>) : SourceIterable<Any?> {

    /**
     * The same iterator is shared, so a second traversal continues where the first stopped.
     */
    override fun iterator(): Iterator<Any?> {
        return iterator
    }
}
