/*
 * Wraps the list of tab bar items that Gson reads and writes as JSON.
 */
package dalvarix.consumerapp.remote_config.config_responses

data class RCTabBarConfiguration(
    val tabBarItems: List<RCTabBarNavigationItem>
)
