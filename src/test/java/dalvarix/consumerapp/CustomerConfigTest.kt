/*
 * Pins the values CustomerConfig derives for the default preConsumerApp build: the detected flavor
 * and its PRE build type, the production, HMS and internal-host flags, and the API, health and
 * package settings.
 */
package dalvarix.consumerapp

import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The default build (flavor preConsumerApp); ProductionHmsFlavorTest covers a prd HMS build. */
@RunWith(RobolectricTestRunner::class)
class CustomerConfigTest {

    @Test
    fun preConsumerAppIsAPreBuildOnTheInternalHostWithItsCmsApiAndStoreId() {
        // detect() maps the build's flavor to an enum entry; in this build that entry is
        // preConsumerApp itself.
        assertEquals(ConsumerAppFlavor.preConsumerApp, ConsumerAppFlavor.detect())
        assertEquals(ConsumerAppFlavor.FlavorBuildType.PRE, ConsumerAppFlavor.buildType)
        assertFalse(CustomerConfig.isProduction)
        assertFalse(CustomerConfig.isHms)
        assertTrue(CustomerConfig.isInternalHost)
        // The URLs are compared as whole strings, so even a missing trailing slash fails the test.
        assertEquals("https://qa1-ecom-cms.vendor.example/api/", CustomerConfig.apiUrl)
        assertEquals("https://qa1-app.vendor.example/health", CustomerConfig.healthUrl)
        assertEquals("com.example.brand_a_nl", CustomerConfig.packageName)
    }
}
