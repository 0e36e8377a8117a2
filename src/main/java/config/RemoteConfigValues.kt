/*
 * Wraps a FirebaseRemoteConfig and reads named boolean keys from it. Each call reads the currently
 * activated value, so results can change after a fetch is activated.
 */
package config

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * The app's feature switches as Firebase Remote Config gives them (StoreAdapter.remoteConfig.values).
 * A key with no fetched or default value reads as false.
 */
class RemoteConfigValues(private val remoteConfig: FirebaseRemoteConfig) {

    fun isTabBarEnabled(): Boolean = remoteConfig.getBoolean(TAB_BAR_ENABLED)

    companion object {
        const val TAB_BAR_ENABLED = "tab_bar_enabled"
    }
}
