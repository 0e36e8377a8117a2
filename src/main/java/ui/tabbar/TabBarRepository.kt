/*
 * Serves tab-bar items and the enabled flag from the configuration loaded locally when the
 * repository is constructed. refreshConfig starts a remote fetch only when the style factory
 * supplies a config provider.
 */
package ui.tabbar

import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.remote_config.config_responses.RCTabBarConfiguration

class TabBarRepository : TabBarSource {

    private val tabBarConfig: RCTabBarConfiguration =
        ConsumerApp.remoteConfig.loadLocalTabBarConfiguration()

    override fun refreshConfig() {
        TabBarStyles.factory.createConfigProvider()?.let { p ->
            ConsumerApp.remoteConfig.fetchTabBarConfiguration(p)
        }
    }

    /**
     * Each call builds new TabBarItem objects from the configured items.
     */
    override fun getItems(): List<TabBarItem> =
        tabBarConfig.tabBarItems.map { TabBarItem(it) }

    override fun isPreConsumerApp(): Boolean =
        when (CustomerConfig.ConsumerAppFlavor.detect()) {
            CustomerConfig.ConsumerAppFlavor.preConsumerApp -> true
            else -> false
        }

    /**
     * True only for the pre-consumer-app flavor, when remote values enable the tab bar and at
     * least one item is configured.
     */
    override fun isEnabled(): Boolean =
        when (CustomerConfig.ConsumerAppFlavor.detect()) {
            CustomerConfig.ConsumerAppFlavor.preConsumerApp ->
                ConsumerApp.remoteConfig.getRemoteConfigValues().isTabBarEnabled() &&
                        tabBarConfig.tabBarItems.size > 0
            else -> false
        }
}
