/*
 * Logs one call through FunctionLogger and reads it back from Robolectric's log. It expects an
 * info entry under Constants.keyPrefix whose message names the function and gives its parameters
 * as a JSON object.
 */
package app.support

import android.util.Log
import dalvarix.consumerapp.Constants
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class FunctionLoggerTest {

    /** preConsumerApp is not a production flavor, so calls are logged (see ProductionHmsFlavorTest). */
    @Test
    fun logsTheCallAsJsonUnderTheKeyPrefix() {
        FunctionLogger.logCall("MainActivity onNewIntent", mapOf("data" to "https://qa1-app.vendor.example/menu"))

        // The shadow log keeps every entry written under the tag, so last picks this call's entry.
        val entry = ShadowLog.getLogsForTag(Constants.keyPrefix).last()
        assertEquals("S4D_CONSUMER_APP_PRE", entry.tag)
        assertEquals(Log.INFO, entry.type)
        assertEquals(
            "Function: MainActivity onNewIntent, Parameters: {\"data\":\"https://qa1-app.vendor.example/menu\"}",
            entry.msg
        )
    }
}
