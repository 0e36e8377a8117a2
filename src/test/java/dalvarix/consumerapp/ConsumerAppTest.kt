/*
 * Checks what ConsumerApp.onCreate leaves behind, since Robolectric runs it before the test body:
 * the default EventBus, GlobalEnvSettings, the static application context, the preferences name
 * and the function-call log line.
 */
package dalvarix.consumerapp

import com.dalvarix.storeadapter.GlobalEnvSettings
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ConsumerAppTest {

    /** Robolectric created ConsumerApp from the manifest and ran its onCreate (preConsumerApp build). */
    @Test
    fun onCreateInstallsTheIndexedBusSettingsAndPreferencesName() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is ConsumerApp)

        // The default bus is built with the generated ConsumerAppBusIndex.
        assertEquals("EventBus[indexCount=1, eventInheritance=true]", EventBus.getDefault().toString())

        val settings = GlobalEnvSettings.requireInstance()
        assertSame(app, settings.ctx)
        // Here the settings' keys are required to report enabled.
        assertTrue(settings.keys.isEnabled())

        assertSame(app, ConsumerApp.mainApplicationContext)
        // Worked value: the preferences name is the package name behind the imported R class with
        // "Preferences" appended.
        assertEquals("com.s4d.tre.prdPreferences", ConsumerApp.sharedPreferencesName)
        // The message must match exactly, including the order of the parameters in the JSON.
        // Non-production builds log under Constants.keyPrefix, while ProductionHmsFlavorTest
        // expects nothing under that tag.
        assertTrue(ShadowLog.getLogsForTag(Constants.keyPrefix).any {
            it.msg == "Function: ConsumerApp, Parameters: {\"DEBUG\":\"false\",\"remoteConfigFetchAfterStartup\":\"true\"}"
        })
    }
}
