/*
 * Checks that CoroutineDebug.isDebugEnabled is true when the kotlinx.coroutines.debug property is
 * set but empty, and clears the property even if the check fails.
 */
package debug.coroutines

import org.junit.Assert.assertTrue
import org.junit.Test

class CoroutineDebugTest {

    @Test
    fun anEmptyDebugPropertyTurnsDebugOn() {
        // Read once, when CoroutineDebug is first touched; nothing else in the tests touches it.
        System.setProperty("kotlinx.coroutines.debug", "")
        try {
            assertTrue(CoroutineDebug.isDebugEnabled)
        } finally {
            System.clearProperty("kotlinx.coroutines.debug")
        }
    }
}
