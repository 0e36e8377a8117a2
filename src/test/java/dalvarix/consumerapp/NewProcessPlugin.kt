package dalvarix.consumerapp

import app.auth.FakeAndroidKeyStore
import org.greenrobot.eventbus.EventBus
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

/**
 * Test host support, not a test (registered in META-INF/services): before Robolectric creates the
 * Application for a test, it makes the state a new app process would have that Robolectric keeps
 * from the previous test in the same sandbox: no default EventBus yet (ConsumerApp.onCreate
 * installs it, which throws when one exists), and an AndroidKeyStore provider.
 */
class NewProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        FakeAndroidKeyStore.install()
    }
}
