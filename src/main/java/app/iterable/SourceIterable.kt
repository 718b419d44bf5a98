package app.iterable

/**
 * A source of values that hands out an iterator over them.
 */
interface SourceIterable<out T> {
    operator fun iterator(): Iterator<T>
}
