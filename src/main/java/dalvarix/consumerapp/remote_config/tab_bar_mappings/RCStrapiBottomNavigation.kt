/*
 * Holds a bottom navigation entry, identified only by its numeric id.
 */
package dalvarix.consumerapp.remote_config.tab_bar_mappings

data class RCStrapiBottomNavigation(
    val id: Int
)
