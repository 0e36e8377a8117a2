package tensor

/**
 * Simple container to hold rank and dimensions of multi-dimensional float[]
 * Actually float[] is flat under hood... so we can provide some convenient boxing
 */
class ShapedFloats(shape: IntArray) {

    companion object {
        val sizeCalc = ShapeMath()
    }

    private var shape: IntArray = shape
    private var size: Int = sizeCalc.computeSize(shape)
    private var data: FloatArray = FloatArray(size)

    fun getData(): FloatArray = data
    fun getDim(i: Int): Int = shape[i]
    fun getRank(): Int = shape.size

    fun reshape(shape: IntArray) {
        this.shape = shape
        val newSize = sizeCalc.computeSize(shape)
        var ndata = FloatArray(newSize)
        System.arraycopy(data, 0, ndata, 0, minOf(size, newSize))
        data = ndata
        size = newSize
    }

    class ShapeMath {
        fun computeSize(shape: IntArray): Int {
            return product(shape)
        }

        private fun product(shape: IntArray): Int {
            if (shape.size == 0) { throw UnsupportedOperationException("Empty array can't be reduced.") }
            var p = shape[0]
            for (i in 1..shape.lastIndex) {
                p *= shape[i]
            }
            return p
        }
    }

}
