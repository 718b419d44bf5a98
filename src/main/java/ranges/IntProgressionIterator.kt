/*
 * Walks an arithmetic progression from first toward last by step and yields last as the final
 * value; for example, first 1, last 5 and step 2 give 1, 3, 5.
 */
package ranges

import java.util.NoSuchElementException

internal class IntProgressionIterator(first: Int, last: Int, private val step: Int) : IntIterator() {
    private val finalElement: Int = last
    /**
     * When the direction disagrees with step, as with first 5, last 1 and step 1, next holds last
     * and nextInt throws at once. The walk stops only on an exact hit of last, so last must be
     * reachable from first in whole steps.
     */
    private var hasPending: Boolean = if (step > 0) first <= last else first >= last
    private var next: Int = if (hasPending) first else finalElement

    override fun hasNext(): Boolean = hasPending

    override fun nextInt(): Int {
        val value = next
        if (value == finalElement) {
            if (!hasPending) throw NoSuchElementException()
            hasPending = false
        }
        else {
            next += step
        }
        return value
    }
}
