/*
 * Supplies the tab bar configuration in two ways: a background fetch through an RCConfigProvider,
 * throttled by a stored day-precision date, and a synchronous load that prefers the last stored
 * fetch and otherwise reads a JSON file bundled per build type. The shared KeyValueStorage holds
 * both the fetched configuration JSON and the last fetch date. loadLocalTabBarConfiguration
 * therefore sees fetched data only after a provider callback has stored it.
 */
package dalvarix.consumerapp.remote_config

import com.google.gson.Gson
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import config.RemoteConfigValues
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarConfiguration
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarResponse
import app.support.KeyValueStorage

class ConsumerAppRemoteConfig(val storage: KeyValueStorage) {

    /**
     * Selects the bundled fallback JSON by build type.
     */
    private fun defaultsFileResourceId(): Int {
        return when (CustomerConfig.ConsumerAppFlavor.buildType) {
            CustomerConfig.ConsumerAppFlavor.FlavorBuildType.QA -> R.raw.rc_defaults_tabbar_qa
            CustomerConfig.ConsumerAppFlavor.FlavorBuildType.PRE -> R.raw.rc_defaults_tabbar_pre
            CustomerConfig.ConsumerAppFlavor.FlavorBuildType.PRD -> R.raw.rc_defaults_tabbar_prd
        }
    }

    fun getRemoteConfigValues(): RemoteConfigValues = StoreAdapter.remoteConfig.values

    /**
     * fetches tab bar config from remote config server(s) asynchronously
     */
    fun fetchTabBarConfiguration(provider: RCConfigProvider) {
        try {
            // The check and the fetch run on the worker executor; the surrounding try only catches
            // what execute itself throws, not exceptions raised later inside the task on the
            // worker thread.
            ConsumerApp.workerExecutor.execute {
                if (shouldFetchRecentConfig()) {
                    provider.fetchTabBarConfiguration { response ->
                        if (response.validate()) {
                            response.processAfterFetch(storage)
                        }
                        // The date is saved even when validation fails, so an invalid response
                        // still counts as that day's fetch; if the provider never calls back, no
                        // date is saved and the next call fetches again.
                        saveLastFetchDate(Date())
                    }
                }
            }
        } catch (e: Exception) {
            StoreAdapter.createLogger().reportException(e)
        }
    }

    /**
     * load local copy of fetched tab bar configuration
     * else
     * load raw (default) tab bar configuration from file
     */
    fun loadLocalTabBarConfiguration(): RCTabBarConfiguration {
        val localJsonResponse = storage.get(RCTabBarResponse.userPreferenceKey, "")
        // A stored string that Gson cannot parse is reported, and loading falls through to the
        // bundled file.
        if (localJsonResponse.isNullOrEmpty().not()) {
            try {
                return Gson().fromJson(localJsonResponse, RCTabBarConfiguration::class.java)
            } catch (e: Exception) {
                StoreAdapter.createLogger().reportException(e)
            }
        }
        try {
            val rawResource = ConsumerApp.mainApplicationContext.resources.openRawResource(defaultsFileResourceId())
            val reader = rawResource.reader(Charsets.UTF_8)
            val rawConfigString = reader.readText()
            reader.close()
            val tabBarConfig = Gson().fromJson(rawConfigString, RCTabBarConfiguration::class.java)
            // A bundled file with no items is treated like a failure and yields the empty
            // configuration below.
            if (tabBarConfig.tabBarItems.isNotEmpty()) {
                return tabBarConfig
            }
        } catch (e: Exception) {
            StoreAdapter.createLogger().reportException(e)
        }
        return RCTabBarConfiguration(tabBarItems = listOf())
    }

    /**
     * checks and returns a boolean
     * true -> go ahead and fetch new configuration
     * false -> don't fetch
     * rules are:
     * if already fetched within one day [24 hours],
     * fetch again only if not disabled from customer config
     */
    fun shouldFetchRecentConfig(): Boolean {
        try {
            val dateString = storage.get(tabBarLastFetchedDate, "")
            if (dateString.isNullOrEmpty()) {
                return true
            }
            // Only the day is stored, so the parsed date is midnight of that day: fetched at 23:00
            // and checked at 08:00 the next day gives 32 hours, so days = 1 and the method returns
            // true.
            val lastFetchDate = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateString) ?: Date()
            val currentDate = Date()
            val diffInMilliSeconds: Long = currentDate.time - lastFetchDate.time
            val days = diffInMilliSeconds / 1000 / 3600 / 24
            if (days < 1L) {
                // Within the same day, a new fetch happens unless CustomerConfig.isInternalHost is
                // true.
                return CustomerConfig.isInternalHost.not()
            }
        } catch (e: Exception) {
            StoreAdapter.createLogger().reportException(e)
        }
        return true
    }

    /**
     * saves date (key = [tabBarLastFetchedDate]) of latest fetch
     */
    fun saveLastFetchDate(date: Date) {
        storage.put(tabBarLastFetchedDate, SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date))
    }

    companion object {
        const val tabBarLastFetchedDate = "TabBarLastFetchedDate"
    }
}
