/*
 * Runs AnrReporter against a shadowed ActivityManager that always lists this process as not
 * responding, while the main thread really blocks inside a Facebook SDK callback for three
 * seconds. After the watcher's executor is shut down, exactly one stored ANR report must exist and
 * must carry the shadow's message. The SDK's static init flag is reset by reflection first, and
 * auto-logging is turned off and then turned back on, so the test depends on process-wide SDK
 * state and puts it back afterwards.
 */
package app.anr

import android.app.ActivityManager
import android.os.Process
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentUtility
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivityManager
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnrReporterTest.NotRespondingActivityManager::class])
class AnrReporterTest {

    /** The system reports this app's uid as not responding. */
    @Implements(ActivityManager::class)
    class NotRespondingActivityManager : ShadowActivityManager() {
        @Implementation
        protected fun getProcessesInErrorState(): List<ActivityManager.ProcessErrorStateInfo> =
            listOf(ActivityManager.ProcessErrorStateInfo().apply {
                condition = ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING
                uid = Process.myUid()
                shortMsg = "Input dispatching timed out"
            })
    }

    @Test
    fun startWatchesAndSavesOneReportWhileTheMainThreadHangsInTheSdk() {
        val context = RuntimeEnvironment.getApplication()
        // As in a new process: the SDK (a static kept from an earlier test) takes this test's app.
        (FacebookSdk::class.java.getDeclaredField("sdkInitialized").apply { isAccessible = true }
            .get(null) as AtomicBoolean).set(false)
        FacebookSdk.sdkInitialize(context)
        // Auto-logging off: stored reports are not sent, the watcher starts anyway.
        FacebookSdk.setAutoLogAppEventsEnabled(false)
        // An initialized SDK runs this callback at once on the main thread, so the main thread's
        // stack is inside the SDK while it waits here, as in a hang the watcher must report.
        FacebookSdk.sdkInitialize(context) {
            // start runs on the main thread, inside the SDK callback, so the watcher begins just
            // before the thread it watches blocks.
            AnrReporter.start()
            Thread.sleep(3_000) // about six polls
        }

        // The watcher polls for the life of the process; the test JVM goes on, so it stops here.
        (AnrWatcher::class.java.getDeclaredField("executor").apply { isAccessible = true }
            .get(AnrWatcher) as ExecutorService).shutdownNow()

        val reports = InstrumentUtility.listAnrReportFiles()
        // One hang seen over many polls is saved once.
        assertEquals(1, reports.size)
        // The shadow's short message must reach the saved file, which ties the report to the
        // system's error-state entry.
        assertTrue(reports[0].readText().contains("Input dispatching timed out"))
        FacebookSdk.setAutoLogAppEventsEnabled(true) // as the manifest leaves it, for later tests
    }
}
