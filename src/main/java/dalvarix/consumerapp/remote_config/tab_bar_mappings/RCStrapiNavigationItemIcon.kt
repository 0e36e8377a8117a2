/*
 * Identifies a navigation item's icon by a name string alone.
 */
package dalvarix.consumerapp.remote_config.tab_bar_mappings

data class RCStrapiNavigationItemIcon(
    val name: String
)
