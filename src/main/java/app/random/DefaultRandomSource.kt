/*
 * Each thread lazily creates its own Random on its first getRandom call and reuses it afterwards.
 */
package app.random

import java.util.Random

/** The default generator: one java.util.Random per thread, so threads never share a lock. */
class DefaultRandomSource : RandomSource() {

    private val randomPerThread = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override fun getRandom(): Random = randomPerThread.get()!!
}
