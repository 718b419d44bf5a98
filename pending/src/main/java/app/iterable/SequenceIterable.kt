package app.iterable

import app.text.regex.LineSource

/** Exposes a [LineSource] as an [Iterable]. */
class SequenceIterable constructor(
    private val sequence: LineSource,
) : Iterable<Any?> {
    /**
     * Asks the source for an iterator on every call; whether it can be reused depends on
     * LineSource.
     */
    override fun iterator(): Iterator<Any?> {
        return sequence.iterator()
    }
}
