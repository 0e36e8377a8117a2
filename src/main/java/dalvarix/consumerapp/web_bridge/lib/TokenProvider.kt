/*
 * Translates the Provider type into this enum; null or any other Provider becomes UNKNOWN.
 */
package dalvarix.consumerapp.web_bridge.lib

import app.token.Provider

enum class TokenProvider {
    FIREBASE,
    HUAWEI,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun valueOf(provider: Provider?): TokenProvider = when(provider) {
            Provider.Firebase -> FIREBASE
            Provider.Huawei -> HUAWEI
            else -> UNKNOWN
        }
    }
}
