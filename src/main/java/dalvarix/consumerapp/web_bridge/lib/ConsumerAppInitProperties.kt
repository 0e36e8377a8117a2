/*
 * Gathers margins in dp, the tab bar flag and fixed version and platform strings, and Gson
 * serializes them into one JSON object whose keys are the field names.
 */
package dalvarix.consumerapp.web_bridge.lib

import com.google.gson.Gson
import com.dalvarix.storeadapter.StoreAdapter

class ConsumerAppInitProperties(
    val appMargins: ConsumerAppMargins,
    val features: ConsumerAppFeatures
) {
    val appVersion: String = "3.7.68"
    val appPlatform: String = "Android"

    class ConsumerAppMargins(
        val topMarginDp: Float,
        val bottomMarginDp: Float
    )

    class ConsumerAppFeatures(
        val tabBarEnabled: Boolean
    )

    /**
     * Any serialization exception is reported through the store logger, and the result falls back
     * to the empty object "{}".
     */
    fun encodeToJsonString(): String = try {
        Gson().toJson(this)
    } catch (e: Exception) {
        StoreAdapter.createLogger().reportException(e)
        "{}"
    }
}
