/*
 * Bridges RandomGenerator to a java.util.Random supplied by the subclass, calling getRandom afresh
 * on every draw.
 */
package app.random

import java.util.Random

/** A RandomGenerator that draws from a java.util.Random given by the subclass. */
abstract class RandomSource : RandomGenerator() {

    abstract fun getRandom(): Random

    /** Takes the upper bitCount bits of one nextInt; 0 bits give 0. */
    override fun nextBits(bitCount: Int): Int =
        getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextInt(): Int = getRandom().nextInt()

    /**
     * java.util.Random rejects a bound of zero or less with IllegalArgumentException.
     */
    override fun nextInt(bound: Int): Int = getRandom().nextInt(bound)
}
