/*
 * Top-level tab bar payload, which nests its button data under a data field.
 */
package dalvarix.consumerapp.remote_config.tab_bar_mappings

data class RCStrapiTabBarResponse(
    val data: RCStrapiTabBarResponseData
)
