/*
 * Argument checks and bit counts for the generators; bitsFor(8) is 31 - 28 = 3, since 8 has 28
 * leading zero bits.
 */
package app.random

/** Range checks and bit arithmetic shared by the RandomGenerator implementations. */
object RandomUtils {

    /** Throws IllegalArgumentException unless until is greater than from. */
    @JvmStatic
    fun checkRange(from: Int, until: Int) {
        // Equal bounds fail too: [5, 5) is empty.
        require(until > from) { "Random range is empty: [$from, $until)." }
    }

    /** Number of random bits that cover a power-of-two span n (its base-2 logarithm). */
    @JvmStatic
    fun bitsFor(n: Int): Int = 31 - Integer.numberOfLeadingZeros(n)
}
