/*
 * Home page payload, which refers to its bottom navigation by id alone.
 */
package dalvarix.consumerapp.remote_config.tab_bar_mappings

data class RCStrapiHomePageResponseData(
    val bottomNavigation: RCStrapiBottomNavigation
)
