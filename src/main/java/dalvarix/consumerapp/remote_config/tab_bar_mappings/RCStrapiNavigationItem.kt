/*
 * Describes one tab bar button; every field, including the nested icon, is non-nullable.
 */
package dalvarix.consumerapp.remote_config.tab_bar_mappings

data class RCStrapiNavigationItem(
    val id: Int,
    val url: String,
    val pageName: String,
    val label: String,
    val icon: RCStrapiNavigationItemIcon,
    val type: String
)
