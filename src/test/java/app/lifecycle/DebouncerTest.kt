/*
 * Tests Debouncer.debounce. Of two actions scheduled within the same 0.2-second delay, only the
 * later one runs. A negative delay is not thrown to the caller; it turns up as a non-fatal
 * Crashlytics event written under the app's files directory.
 */
package app.lifecycle

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DebouncerTest {

    @Test
    fun onlyTheLastActionOfABurstRuns() {
        val ran = Collections.synchronizedList(mutableListOf<String>())
        val last = CountDownLatch(1)
        Debouncer.debounce(0.2, Runnable { ran.add("first") })
        // Scheduled before the first action's delay ends, so it replaces the first. The latch
        // signals when this action has run.
        Debouncer.debounce(0.2, Runnable { ran.add("second"); last.countDown() })

        assertTrue(last.await(5, TimeUnit.SECONDS))
        // Waits past the 0.2 s delay once more, so a late run of the first action would still show
        // up in the list.
        Thread.sleep(300)
        assertEquals(listOf("second"), ran)
    }

    /**
     * Through StoreAdapter's error reporting, as its callers use it: the Timer's "Negative delay."
     * is caught and reaches Crashlytics (a non-fatal event in its open session), nothing is thrown.
     */
    @Test
    fun aFailedScheduleIsReportedToCrashlyticsNotThrown() {
        Debouncer.debounce(-1.0, Runnable { })

        val crashlytics = RuntimeEnvironment.getApplication().filesDir.resolve(".crashlytics.v3")
        val deadline = System.currentTimeMillis() + 10_000
        var events = ""
        // The event file need not exist as soon as debounce returns. The test therefore reads the
        // event files every 100 ms for up to ten seconds.
        while (!events.contains("Negative delay.") && System.currentTimeMillis() < deadline) {
            Thread.sleep(100)
            events = crashlytics.walkTopDown().filter { it.isFile && it.name.startsWith("event") }
                .joinToString("\n") { it.readText() }
        }
        // The stack trace must name Debouncer.debounce, which ties the event to this call and not
        // to some other failure. The events text is the failure message.
        assertTrue(events, events.contains("Negative delay.") && events.contains("app.lifecycle.Debouncer.debounce"))
    }
}
