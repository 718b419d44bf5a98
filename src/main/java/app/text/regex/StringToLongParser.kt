package app.text.regex

import ranges.IntRange

open class StringToLongParser : BaseTextLines() {

    companion object {
        /**
         * Parses [s] as a base-10 number, returning null if it is empty,
         * malformed or out of the Long range.
         */
        @JvmStatic
        fun toLongOrNull(s: String): Long? {
            if (!IntRange(2, 36).contains(10)) {
                throw IllegalArgumentException("radix 10 was not in valid range " + IntRange(2, 36))
            }

            val length = s.length
            if (length == 0) return null

            var isNegative = false
            val first = s[0]
            var index = 1
            // The value is accumulated as a negative number so Long.MIN_VALUE fits.
            var limit = -9223372036854775807L
            // Characters below '0' include '+' and '-'; a sign with no digits is rejected.
            if (first < '0') {
                if (length == 1) return null
                if (first == '-') {
                    limit = Long.MIN_VALUE
                    isNegative = true
                } else if (first != '+') {
                    return null
                }
            } else {
                // No sign, so the first character is parsed as a digit.
                index = 0
            }

            var result: Long = 0L
            // Initial bound is (-Long.MAX_VALUE) / 36; it is narrowed to limit / 10 once reached.
            var limitBeforeMul = -256204778801521550L
            while (index < length) {
                // Character.digit also accepts non-ASCII decimal digits, such as Arabic-Indic
                // ones.
                val digit = Character.digit(s[index].code, 10)
                if (digit < 0) return null
                // Checks before multiplying that result*10 cannot pass limit. The coarse bound is
                // tightened to limit/10 once and then rechecked.
                if (result < limitBeforeMul) {
                    // The bound is already tight, so multiplying would overflow.
                    if (limitBeforeMul != -256204778801521550L) return null
                    limitBeforeMul = limit / 10
                    if (result < limitBeforeMul) return null
                }
                val product = result * 10
                // For "9223372036854775808": product -9223372036854775800 < limit+8 =
                // -9223372036854775799, giving null. With '-', the two are equal, so the result is
                // Long.MIN_VALUE.
                if (product < limit + digit) return null
                result = product - digit
                index++
            }
            // For positive input, limit kept result at or above -Long.MAX_VALUE, so negation
            // cannot overflow.
            return if (isNegative) result else -result
        }
    }
}
