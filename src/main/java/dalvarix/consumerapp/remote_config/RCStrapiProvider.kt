/*
 * Loads the tab bar from a CMS with two chained HTTP GETs on a newly started thread. The home page
 * for the mobile channel yields a bottom navigation id, and that navigation's buttons become
 * RCTabBarNavigationItem entries. The resulting RCTabBarResponse is handed to the caller's
 * callback on that same thread. Any network or parse failure is reported, and the callback is then
 * not invoked.
 */
package dalvarix.consumerapp.remote_config

import android.os.Looper
import com.google.gson.Gson
import com.dalvarix.storeadapter.StoreAdapter
import java.net.URL
import kotlin.concurrent.thread
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarConfiguration
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarNavigationItem
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarResponse
import dalvarix.consumerapp.remote_config.tab_bar_mappings.RCStrapiHomePageResponse
import dalvarix.consumerapp.remote_config.tab_bar_mappings.RCStrapiTabBarResponse
import app.support.FunctionLogger

class RCStrapiProvider: RCConfigProvider {

    private fun fetchBottomNavigation(id: Int, callback: (RCTabBarResponse) -> Unit) {
        // Fills the placeholder with the id, so id 7 gives "bottom-navigations/7".
        val urlString = bottomNavigationUrl.replace("{$}", id.toString())
        val bottomNavigationEndpoint = CustomerConfig.apiUrl + "${urlString}"
        FunctionLogger.logCall("RCStrapiProvider fetchBottomNavigation", mapOf("url" to bottomNavigationEndpoint))
        try {
            val jsonString = URL(bottomNavigationEndpoint).readText(charset = Charsets.UTF_8)
            val jsonStrapiResponse = Gson().fromJson(jsonString, RCStrapiTabBarResponse::class.java)
            val items = jsonStrapiResponse.data.buttons.mapIndexed { index, button ->
                val clickUrl = if (button.url.startsWith("/")) button.url else "/${button.url}"
                // No image url is set, so validate skips its scheme check, and the icon name
                // serves as the placeholder image.
                return@mapIndexed RCTabBarNavigationItem(itemOrder = index, itemText = button.label, itemImageUrlString = null, itemUrlString = clickUrl, placeholderImage = button.icon.name, type = button.type)
            }.let { allItems ->
                if (allItems.count() > 5) {
                    // Only the last five buttons are kept; since indexes were assigned before the
                    // drop, 7 buttons leave items with itemOrder 2 to 6.
                    allItems.drop(allItems.count() - 5)
                } else {
                    allItems
                }
            }
            val tabBarConfig = RCTabBarConfiguration(items)
            val tabBarResponse = RCTabBarResponse(tabBarConfig)
            // The callback runs synchronously on the fetch thread and is skipped when any step
            // above throws.
            return callback(tabBarResponse)
        } catch (e: Exception) {
            StoreAdapter.createLogger().reportException(e)
        }
    }

    private fun fetchHomePage(callback: (RCTabBarResponse) -> Unit) {
        thread {
            // Without a CMS URL (every flavor but preConsumerApp) nothing is fetched and the
            // callback never runs.
            val baseUrl = CustomerConfig.apiUrl ?: return@thread
            val homePageUrl = "${baseUrl}${homePageUrl}"
            FunctionLogger.logCall("RCStrapiProvider fetchHomePage", mapOf("url" to homePageUrl, "isMainThread" to (Looper.getMainLooper().isCurrentThread.toString())))
            try {
                val jsonString = URL(homePageUrl).readText(charset = Charsets.UTF_8)
                val jsonStrapiResponse = Gson().fromJson(jsonString, RCStrapiHomePageResponse::class.java)
                val bottomNavigationId = jsonStrapiResponse.data.bottomNavigation.id
                // Runs the second request on this same thread, after the first has finished.
                fetchBottomNavigation(id = bottomNavigationId, callback = callback)

            } catch (e: Exception) {
                StoreAdapter.createLogger().reportException(e)
            }
        }
    }

    override fun fetchTabBarConfiguration(callback: (RCTabBarResponse) -> Unit) {
        fetchHomePage(callback)
    }

    companion object {
        private const val bottomNavigationUrl = "bottom-navigations/{\$}"
        private const val homePageUrl = "home-pages/channel/MobileApp"
    }

}
