/*
 * Stores first, last and step, with last computed once at construction, so iteration, emptiness,
 * equality and hashing use only those three values.
 */
package ranges

/**
 * The integers from first to last, stepping by step. last is the last value that the steps
 * reach without passing endInclusive.
 */
public open class IntProgression internal constructor(start: Int, endInclusive: Int, step: Int) : Iterable<Int> {
    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")
    }

    public val first: Int = start

    public val last: Int = lastElement(start, endInclusive, step)

    public val step: Int = step

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)

    /**
     * For example, 5..1 with step 1 is empty.
     */
    public open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    /**
     * Every empty progression equals every other one, and all of them hash to -1.
     */
    override fun equals(other: Any?): Boolean =
        other is IntProgression && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last && step == other.step)

    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (31 * first + last) + step)

    override fun toString(): String = if (step > 0) "$first..$last step $step" else "$first downTo $last step ${-step}"

    private companion object {
        private fun mod(a: Int, b: Int): Int {
            // A floor modulus: mod(-3, 4) gives 1.
            val remainder = a % b
            return if (remainder >= 0) remainder else remainder + b
        }

        /**
         * For example start 1, end 10, step 4 gives 9.
         */
        fun lastElement(start: Int, end: Int, step: Int): Int = when {
            // For 1, 10, 4: mod(10, 4) = 2 and mod(1, 4) = 1, so the result is 10 - mod(1, 4) = 9.
            step > 0 -> if (start >= end) end else end - mod(mod(end, step) - mod(start, step), step)
            else -> if (start <= end) end else end + mod(mod(start, -step) - mod(end, -step), -step)
        }
    }
}
