/*
 * Defines a source of random ints whose ranged draw is built only on the abstract nextInt and
 * nextBits calls. The Default companion forwards every call to the platform's generator. Under
 * Java serialization, Default is written as DefaultSerialized and read back as Default itself.
 */
package app.random

import app.reflect.PlatformSupport
import java.io.Serializable

abstract class RandomGenerator {

    abstract fun nextInt(): Int
    abstract fun nextBits(bitCount: Int): Int
    abstract fun nextInt(bound: Int): Int

    open fun nextInt(from: Int, until: Int): Int {
        RandomUtils.checkRange(from, until)

        val n = until - from

        // n is the width of the range. Int.MIN_VALUE means a width of 2^31 overflowed, and it
        // still passes the power-of-two test. Any other negative n means the range is wider than
        // Int can count.
        if (n > 0 || n == Int.MIN_VALUE) {
            if (n and -n == n) {
                val nBits = RandomUtils.bitsFor(n)
                return from + nextBits(nBits)
            } else {
                while (true) {
                    val bits = nextInt() ushr 1
                    val r = bits % n
                    // bits is a non-negative 31-bit value, and the sum overflows only when bits
                    // falls in the last incomplete block of n values; rejecting those keeps r
                    // uniform. For n = 3 and bits = Int.MAX_VALUE, r is 1 and 2147483646 + 2
                    // overflows, so it draws again.
                    if (bits - r + (n - 1) >= 0) {
                        return from + r
                    }
                }
            }
        } else {
            // The range spans more than half of Int, so whole draws are retried until one lands
            // inside it.
            while (true) {
                val rnd = nextInt()
                if (from <= rnd && rnd < until) {
                    return rnd
                }
            }
        }
    }

    // Default Implementation
    companion object Default : RandomGenerator(), Serializable {
        private val defaultImpl: RandomGenerator = PlatformSupport.instance.defaultRandom()

        /**
         * Together with readResolve below, this makes deserializing give back the one Default
         * object.
         */
        private fun writeReplace(): Any = DefaultSerialized

        override fun nextBits(bitCount: Int) = defaultImpl.nextBits(bitCount)
        override fun nextInt() = defaultImpl.nextInt()
        override fun nextInt(bound: Int) = defaultImpl.nextInt(bound)
        override fun nextInt(from: Int, until: Int) = defaultImpl.nextInt(from, until)

        private object DefaultSerialized : Serializable {
            private fun readResolve(): Any = Default
        }
    }

}
