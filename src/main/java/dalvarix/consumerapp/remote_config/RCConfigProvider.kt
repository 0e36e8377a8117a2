package dalvarix.consumerapp.remote_config

import dalvarix.consumerapp.remote_config.config_responses.RCTabBarResponse

/**
 * Interface definition for a callback to be invoked when
 * remote config is returned from remote configuration provider(s)
 *
 * eg.
 * rcProvider.fetchTabBarConfiguration {
 *      // RCTabBarResponse processing goes here ...
 * }
 */
interface RCConfigProvider {
    /**
     * The callback may run off the main thread and may not be invoked at all on failure.
     */
    fun fetchTabBarConfiguration(callback: (RCTabBarResponse) -> Unit)
}
