/*
 * Tests the consecutive-failure rule of OfflineChecker.isAbleToReachMainUrlNetwork. It uses the
 * real executor, which fails with an unknown host, and stubs that succeed or throw another
 * exception. The failure count is static and also fed by the offline checks of any MainActivity
 * still alive from earlier tests, so setup marks the app as paused and resets the count.
 */
package dalvarix.consumerapp

import app.lifecycle.AppLifecycleTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

/**
 * The health check of preConsumerApp: its host (qa1-app.vendor.example) has no address here, so
 * MainOfflineCheckerExecutor meets an UnknownHostException as on a device without DNS.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineCheckerTest {

    private val unknownHost = OfflineChecker.MainOfflineCheckerExecutor

    @Before
    fun quietOtherChecks() {
        // MainActivities of earlier tests keep checking every 10 s while the app is in the foreground.
        AppLifecycleTracker.state = AppLifecycleTracker.AppState.PAUSED
        // Every test starts from zero consecutive failures.
        OfflineChecker.resetConsecutiveFailures()
    }

    @After
    fun foreground() {
        // Later tests rely on the foreground state that is restored here.
        AppLifecycleTracker.state = AppLifecycleTracker.AppState.FOREGROUND
    }

    private fun check(executor: OfflineChecker.OfflineCheckerExecutor) =
        OfflineChecker.isAbleToReachMainUrlNetwork(executor)

    @Test
    fun unknownHostIsToleratedThreeTimesInARowUntilTheHostIsReached() {
        // Worked run: failures one to three still report reachable, and the fourth and fifth
        // report unreachable.
        assertEquals(listOf(true, true, true, false, false), (1..5).map { check(unknownHost) })

        val reached = object : OfflineChecker.OfflineCheckerExecutor {
            override fun checkIsConnected() = true
        }
        // A success resets the count, so the next run again tolerates three failures.
        assertEquals(true, check(reached))
        assertEquals(listOf(true, true, true, false), (1..4).map { check(unknownHost) })
    }

    @Test
    fun anotherFailureCountsAsReachableAndEndsTheRun() {
        val failing = object : OfflineChecker.OfflineCheckerExecutor {
            override fun checkIsConnected(): Boolean = throw IOException("connection reset")
        }
        check(unknownHost)
        check(unknownHost)
        // Any other IOException reports reachable and also resets the count. After two unknown
        // hosts, the next four checks then give three trues before a false, not one.
        assertEquals(true, check(failing))
        assertEquals(listOf(true, true, true, false), (1..4).map { check(unknownHost) })
    }
}
