/*
 * Wraps a source iterable so iteration yields mapped elements: each iterator() call builds a new
 * MappingIterator, which takes the source's iterator and applies the transform to one element per
 * next() call. The casts are unchecked, so a wrong element type fails only when transform runs.
 */
package app.iterable

/** Lazily applies [lineMapper] to every element of a [SourceIterable]. */
@Suppress("UNCHECKED_CAST")
class MappingIterable<T, R>(
    lineSource: SourceIterable<Any?>,
    lineMapper: (Any?) -> Any?,
) : SourceIterable<R> {
    private val source = lineSource as SourceIterable<T>
    private val transform = lineMapper as (T) -> R

    override fun iterator(): Iterator<R> {
        return MappingIterator(source, transform)
    }
}

private class MappingIterator<T, R>(
    source: SourceIterable<T>,
    private val transform: (T) -> R,
) : Iterator<R> {
    private val iterator = source.iterator()

    override fun hasNext(): Boolean {
        return iterator.hasNext()
    }

    override fun next(): R {
        return transform(iterator.next())
    }
}
