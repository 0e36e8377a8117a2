/*
 * Checks that newThread starts its block on a thread with the given name, daemon flag and
 * priority.
 */
package app.thread

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ThreadTest {

    @Test
    fun newThreadRunsTheBlockOnANamedDaemon() {
        var ranOn: String? = null
        val thread = newThread(daemon = true, name = "worker-1", priority = 3) {
            ranOn = Thread.currentThread().name
        }
        // Joining, bounded to five seconds, also makes the block's write to ranOn visible on this
        // thread.
        thread.join(5_000)
        assertEquals("worker-1", ranOn)
        assertTrue(thread.isDaemon)
        assertEquals(3, thread.priority)
    }
}
