package dalvarix.consumerapp.remote_config.config_responses

import app.support.KeyValueStorage

/**
 * remote config response.
 * concrete classes should conform to this interface
 */
interface RCConfigResponse {
    /**
     * to be called after remote config values are fetched from remote configuration provider
     */
    fun processAfterFetch(storage: KeyValueStorage)

    /**
     * validates remote config values fetched from remote configuration provider
     */
    fun validate(): Boolean
}
