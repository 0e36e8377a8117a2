/*
 * Verifies that CrashShield, once enabled, remembers the object that raised a reported crash. It
 * also checks that exactly one report file with the crash-shield prefix is saved through the
 * Facebook SDK's instrumentation.
 */
package app.crash

import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
class CrashShieldTest {

    @Test
    fun reportCrashTracksTheSourceAndSavesAShieldReportWhenReportingIsOn() {
        // As in a new process: the SDK (a static kept from an earlier test) takes this test's app.
        (FacebookSdk::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }
            .get(null) as AtomicBoolean).set(false)
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication())
        // On, as the manifest leaves it; an earlier test in this sandbox may have turned it off.
        FacebookSdk.setAutoLogAppEventsEnabled(true)
        // CrashShield is enabled before the report, so the tracking and file assertions below run
        // with it on.
        CrashShield.enable()
        val source = Any()
        CrashShield.reportCrash(IllegalStateException("boom", RuntimeException("cause")), source)

        // isTracked matches the exact source instance. A fresh Any() is a different object, so it
        // is not tracked.
        assertTrue(CrashShield.isTracked(source))
        assertFalse(CrashShield.isTracked(Any()))
        val saved = InstrumentUtility.listExceptionReportFiles()
        // Exactly one file is expected, so this count assumes no report files are left from
        // elsewhere in the sandbox.
        assertEquals(1, saved.size)
        assertTrue(saved[0].name.startsWith(InstrumentUtility.CRASH_SHIELD_PREFIX))
    }
}
