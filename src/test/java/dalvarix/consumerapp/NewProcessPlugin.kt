/*
 * Resets process-wide static state through reflection before each test's Application is set up,
 * then turns on content-provider installation in the current Robolectric sandbox's test
 * environment. Private static fields are read and written with a null receiver. If any of these
 * fields or the setter is renamed, getDeclaredField or getMethod throws and every test fails at
 * setup.
 */
package dalvarix.consumerapp

import app.anr.AnrReporter
import app.auth.FakeAndroidKeyStore
import app.crash.CrashShield
import com.google.firebase.FirebaseApp
import org.greenrobot.eventbus.EventBus
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.SandboxManager
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin
import org.robolectric.util.inject.Injector
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Test host support, not a test (registered in META-INF/services). Before Robolectric creates the
 * Application of a test it gives the state a new app process on a device would have:
 * - the manifest's content providers are created before Application.onCreate (FirebaseInitProvider
 *   initialises Firebase, which ConsumerApp.onCreate reaches through GlobalEnvSettings); Robolectric
 *   has the switch (setInstallContentProviders) but leaves it off and offers no setting for it;
 * - no default EventBus and no FirebaseApp yet: Robolectric keeps static state from the previous
 *   test in the same sandbox; ConsumerApp.onCreate's installDefaultEventBus throws when a default
 *   bus exists, and an old FirebaseApp keeps the previous test's context (its files directory);
 * - CrashShield off and tracking nothing, AnrReporter not started: an earlier test's ANR watcher
 *   polls on into later tests, where its failures would otherwise have CrashShield silence it;
 * - an "AndroidKeyStore" provider (FakeAndroidKeyStore), which Robolectric lacks.
 */
class NewProcessPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() {
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        FirebaseApp.clearInstancesForTest()
        CrashShield::class.java.getDeclaredField("enabled").apply { isAccessible = true }.setBoolean(null, false)
        (CrashShield::class.java.getDeclaredField("trackedObjects").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        (AnrReporter::class.java.getDeclaredField("started").apply { isAccessible = true }.get(null) as AtomicBoolean).set(false)
        FakeAndroidKeyStore.install()

        // The SandboxManager comes from the runner's private default injector, which gives access
        // to its map of sandboxes.
        val injector = RobolectricTestRunner::class.java.getDeclaredField("DEFAULT_INJECTOR")
            .apply { isAccessible = true }.get(null) as Injector
        val manager = injector.getInstance(SandboxManager::class.java)
        val sandboxes = SandboxManager::class.java.getDeclaredField("sandboxesByKey")
            .apply { isAccessible = true }.get(manager) as Map<*, *>
        // Each sandbox loads its own copy of the classes, so an environment whose class loader
        // matches this plugin's belongs to the sandbox running now. The setter is looked up by
        // name on the environment's runtime class.
        sandboxes.values.map { (it as AndroidSandbox).testEnvironment }
            .filter { it.javaClass.classLoader === javaClass.classLoader }
            .forEach { it.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(it, true) }
    }
}
