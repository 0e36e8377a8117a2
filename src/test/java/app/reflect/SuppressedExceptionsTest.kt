/*
 * Checks that PlatformSupport.instance and the base SuppressedExceptions class each attach a later
 * exception to the first one as its single suppressed exception.
 */
package app.reflect

import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

// Robolectric: SuppressedExceptionCompat reads android.os.Build, which fails to initialize on a
// plain class path (and then breaks every later Robolectric test in the same JVM).
@RunWith(RobolectricTestRunner::class)
class SuppressedExceptionsTest {

    @Test
    fun addSuppressedAttachesTheSecondExceptionToTheCause() {
        val cause = IllegalStateException("first")
        val later = IOException("second")
        PlatformSupport.instance.addSuppressed(cause, later)
        assertSame(later, cause.suppressed.single())

        // The base class reaches Throwable.addSuppressed through reflection.
        val viaReflection = IllegalStateException("first")
        // SuppressedExceptions() is built directly, so its reflective path runs whatever
        // PlatformSupport.instance picks.
        SuppressedExceptions().addSuppressed(viaReflection, later)
        assertSame(later, viaReflection.suppressed.single())
    }
}
