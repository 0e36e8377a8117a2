/*
 * Tests RandomGenerator.nextInt(from, until). Results stay within from inclusive and until
 * exclusive, and an empty range throws. A raw draw from the last, incomplete block is thrown away
 * and drawn again.
 */
package app.random

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class RandomGeneratorTest {

    @Test
    fun defaultAndThreadLocalSourcesDrawInsideTheRange() {
        // A span of 4 is a power of two and is drawn from two random bits.
        assertEquals(setOf(3, 4, 5, 6), (1..500).map { RandomGenerator.nextInt(3, 7) }.toSet())
        // The upper bound is exclusive, so (-2, 2) gives values from -2 to 1.
        repeat(200) { assertTrue(ThreadLocalRandomSource().nextInt(-2, 2) in -2..1) }
    }

    @Test(expected = IllegalArgumentException::class)
    fun anEmptyRangeIsRejected() {
        RandomGenerator.nextInt(5, 5)
    }

    @Test
    fun theLastPartialBlockIsRedrawn() {
        val draws = ArrayDeque(listOf(-1, 6)) // -1 ushr 1 = Int.MAX_VALUE lies in the partial block
        val fixed = object : RandomGenerator() {
            override fun nextInt() = draws.removeFirst()
            override fun nextBits(bitCount: Int) = error("not used")
            override fun nextInt(bound: Int) = error("not used")
        }
        // With a span of 10, -1 ushr 1 is Int.MAX_VALUE and is rejected. The next draw, 6, gives 6
        // ushr 1 = 3, and 100 + 3 % 10 = 103. The empty queue shows that exactly two draws were
        // used.
        assertEquals(103, fixed.nextInt(100, 110))
        assertTrue(draws.isEmpty())
    }
}
