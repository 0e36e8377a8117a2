/*
 * Converts login providers to integer codes and back.
 */
package dalvarix.consumerapp.web_bridge.lib

enum class LoginProvider {
    EMAIL,
    FACEBOOK,
    APPLE,
    UNKNOWN;

    companion object {
        @JvmStatic
        fun rawValue(provider: LoginProvider?): Int = when (provider) {
            EMAIL -> 1
            FACEBOOK -> 2
            APPLE -> 3
            else -> 4
        }

        @JvmStatic
        fun valueOf(integer: Int?): LoginProvider = when (integer) {
            1 -> EMAIL
            2 -> FACEBOOK
            3 -> APPLE
            else -> UNKNOWN
        }
    }
}
