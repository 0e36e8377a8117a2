/*
 * Converts integer codes 1 to 3 into top, bottom or both modes; null or any other value yields
 * UNKNOWN.
 */
package dalvarix.consumerapp.web_bridge.lib

enum class BackgroundColorMode {
    TOP, // 1
    BOTTOM, // 2
    BOTH, // 3
    UNKNOWN;

    companion object {
        @JvmStatic
        fun valueOf(integer: Int?): BackgroundColorMode = when(integer) {
            1 -> BackgroundColorMode.TOP
            2 -> BackgroundColorMode.BOTTOM
            3 -> BackgroundColorMode.BOTH
            else -> BackgroundColorMode.UNKNOWN
        }
    }
}
