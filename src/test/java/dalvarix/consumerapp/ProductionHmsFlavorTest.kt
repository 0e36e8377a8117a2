/*
 * Meaningful only in a production HMS build. It checks that the HMS flavor maps back to its base
 * flavor in CustomerConfig, that the first finished page shows the wrong-market toast, and that
 * FunctionLogger writes nothing in production.
 */
package dalvarix.consumerapp

import app.support.FunctionLogger
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import com.s4d.tre.prd.R

/** Runs in a build with -Dflavor=prdPizzaHutESHMS (build/test.sh). */
@RunWith(RobolectricTestRunner::class)
class ProductionHmsFlavorTest {

    @Test
    fun hmsFlavorDetectsAsItsBaseFlavorAndIsProduction() {
        assertEquals("prdPizzaHutESHMS", BuildConfig.FLAVOR)
        // detect() returns the base flavor's entry, the one without the HMS suffix.
        assertEquals(ConsumerAppFlavor.prdPizzaHutES, ConsumerAppFlavor.detect())
        assertEquals(ConsumerAppFlavor.FlavorBuildType.PRD, ConsumerAppFlavor.buildType)
        assertTrue(CustomerConfig.isProduction && CustomerConfig.isHms)
        assertEquals("C000000001", CustomerConfig.packageName)
        assertNull(CustomerConfig.apiUrl)
        assertEquals(0, CustomerConfig.authHandlers.size)
    }

    /** check_hms_market is set in HMS builds; without Play services' market the page gets a toast. */
    @Test
    fun firstFinishedPageWarnsOfTheWrongMarket() {
        val activity = MainHost.launch()
        MainHost.finishPage(activity)
        // The toast appears after the page finishes, so the looper is advanced before it is read.
        MainHost.idleFor(100)
        assertEquals(activity.getString(R.string.wrong_market_error), ShadowToast.getTextOfLatestToast())
        // This class has no @After, so the test finishes its own activity.
        MainHost.finish()
    }

    /** Nothing under the key prefix: neither ConsumerApp.onCreate's log nor this call. */
    @Test
    fun productionDisablesFunctionLogging() {
        // The call is made directly with sample parameters; in a non-production build it would log
        // under the prefix, as ConsumerAppTest expects of onCreate.
        FunctionLogger.logCall("OfflineChecker checkIsConnected", mapOf("isConnected" to "true"))
        assertTrue(ShadowLog.getLogsForTag(Constants.keyPrefix).isEmpty())
    }
}
