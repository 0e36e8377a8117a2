/*
 * Wraps the home page payload so that it sits under one data field.
 */
package dalvarix.consumerapp.remote_config.tab_bar_mappings

data class RCStrapiHomePageResponse(
    val data: RCStrapiHomePageResponseData
)
