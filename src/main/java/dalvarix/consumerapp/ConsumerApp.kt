/*
 * Sets up application-wide state when the process starts. onCreate installs the default EventBus
 * with a generated index, stores the application context and a preference file name in the
 * companion, and initializes GlobalEnvSettings with a flavor check. The companion also holds two
 * fixed thread pools and a remote config built on SharedPrefsStorage. mainApplicationContext and
 * sharedPreferencesName are lateinit, so reading them before onCreate throws.
 */
package dalvarix.consumerapp

import android.app.Application
import android.content.Context
import com.dalvarix.storeadapter.GlobalEnvSettings
import com.dalvarix.storeadapter.GlobalEnvSettingsKeys
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import org.greenrobot.eventbus.EventBus
import dalvarix.consumerapp.remote_config.ConsumerAppRemoteConfig
import app.support.FunctionLogger
import app.support.SharedPrefsStorage

class ConsumerApp : Application() {

    companion object {

        lateinit var mainApplicationContext: Context
            private set

        lateinit var sharedPreferencesName: String
            private set

        /**
         * Fixed pools of 4 and 5 threads, created when the companion is first accessed.
         */
        val ioExecutor: ExecutorService = Executors.newFixedThreadPool(4)

        val workerExecutor: ExecutorService = Executors.newFixedThreadPool(5)

        var remoteConfig = ConsumerAppRemoteConfig(SharedPrefsStorage())
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // installDefaultEventBus throws if a default bus already exists, so this must run once,
        // before any EventBus.getDefault() call.
        EventBus.builder().addIndex(ConsumerAppBusIndex()).installDefaultEventBus()
        // Only the pre flavor has this setting enabled
        val settingsKeys = object : GlobalEnvSettingsKeys {
            // Yields true only for preConsumerApp; every other detected flavor gives false.
            override fun isEnabled() = CustomerConfig.ConsumerAppFlavor.detect().let {
                return@let when (it) {
                    CustomerConfig.ConsumerAppFlavor.preConsumerApp -> true
                    else -> false
                }
            }
        }

        mainApplicationContext = applicationContext
        GlobalEnvSettings.init(mainApplicationContext, settingsKeys)

        // A package name of a.b gives a.bPreferences.
        sharedPreferencesName = "$packageName" + "Preferences"

        // The logged remoteConfigFetchAfterStartup value repeats the same flavor check.
        FunctionLogger.logCall(
            "ConsumerApp", mapOf("DEBUG" to "false", "remoteConfigFetchAfterStartup" to "${settingsKeys.isEnabled()}")
        )
    }
}
