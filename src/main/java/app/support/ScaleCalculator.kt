/*
 * Scales integers by a float factor and rounds halves upward, so multiplyRounded(3, 1.5f) gives 5.
 */
package app.support

import kotlin.math.roundToInt

object ScaleCalculator {
    fun multiplyRounded(value: Int, multiplier: Float): Int =
        (value * multiplier).roundToInt()

    fun divideRounded(value: Int, divisor: Float): Int =
        (value / divisor).roundToInt()
}
