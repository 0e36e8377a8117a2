/*
 * Checks the data size of ShapedFloats, its reshape, and its rejection of an empty shape.
 */
package tensor

import org.junit.Assert.assertEquals
import org.junit.Test

class ShapedFloatsTest {

    @Test
    fun reshapeKeepsTheValuesThatStillFit() {
        val floats = ShapedFloats(intArrayOf(2, 3))
        assertEquals(6, floats.getData().size)
        floats.getData()[3] = 1.5f
        floats.getData()[5] = 2.5f

        floats.reshape(intArrayOf(4))

        assertEquals(1, floats.getRank())
        assertEquals(4, floats.getDim(0))
        // Going from [2, 3] to [4] keeps indices 0 to 3: 1.5 at index 3 stays, and 2.5 at index 5
        // goes.
        assertEquals(listOf(0f, 0f, 0f, 1.5f), floats.getData().toList())
    }

    @Test(expected = UnsupportedOperationException::class)
    fun anEmptyShapeIsRejected() {
        ShapedFloats(IntArray(0))
    }
}
