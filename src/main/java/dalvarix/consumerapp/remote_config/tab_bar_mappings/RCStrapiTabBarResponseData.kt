/*
 * Holds the tab bar's buttons as an ordered list of navigation items.
 */
package dalvarix.consumerapp.remote_config.tab_bar_mappings

data class RCStrapiTabBarResponseData(
    val buttons: List<RCStrapiNavigationItem>
)
