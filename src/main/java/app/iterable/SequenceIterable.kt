package app.iterable

/** Exposes a [SourceIterable] as an [Iterable]. */
class SequenceIterable constructor(
    private val sequence: SourceIterable<Any?>,
) : Iterable<Any?> {
    /**
     * Asks the source for an iterator on every call; whether it can be reused depends on
     * the source.
     */
    override fun iterator(): Iterator<Any?> {
        return sequence.iterator()
    }
}
