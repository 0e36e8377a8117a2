/*
 * Wraps a fetched tab bar configuration and checks every item against fixed rules. It stores the
 * configuration as JSON under a flavor-specific key only when those checks pass.
 */
package dalvarix.consumerapp.remote_config.config_responses

import android.net.Uri
import com.google.gson.Gson
import com.dalvarix.storeadapter.StoreAdapter
import dalvarix.consumerapp.CustomerConfig
import app.support.KeyValueStorage

/**
 * tab bar response class
 */
class RCTabBarResponse(val data: RCTabBarConfiguration): RCConfigResponse {

    private fun validateScheme(urlScheme: String?) : Boolean {
        return listOf("http", "https").contains(urlScheme)
    }

    override fun processAfterFetch(storage: KeyValueStorage) {
        // Checks again here, so invalid data is never written even when this is called without a
        // prior validate.
        if (validate()) {
            try {
                val jsonString = Gson().toJson(data)
                storage.put(userPreferenceKey, jsonString)
            } catch (e: Exception) {
                StoreAdapter.createLogger().reportException(e)
            }
        }
    }

    override fun validate(): Boolean {
        if (data.tabBarItems.count() <= 0) return false
        for (eachItem in data.tabBarItems) {
            if (eachItem.itemUrlString.startsWith("/").not()) return false
            if (eachItem.itemText.isEmpty()) return false
            if (eachItem.type.isEmpty()) return false
            if (eachItem.itemOrder < 0) return false
            if (eachItem.placeholderImage.isEmpty()) return false

            // A non-empty image url must parse with an http or https scheme: a relative "icon.png"
            // has a null scheme and fails, while a null or empty url passes.
            eachItem.itemImageUrlString?.let { imageUrlString ->
                if (imageUrlString.isNotEmpty() && validateScheme(Uri.parse(imageUrlString).scheme).not()) return false
            }
        }
        return true
    }

    companion object {
        /**
         * Computed on each access from the detected flavor, so each flavor reads and writes its
         * own stored configuration.
         */
        val userPreferenceKey: String
            get() = "${CustomerConfig.ConsumerAppFlavor.detect()}RCTabBarConfig"
    }
}
