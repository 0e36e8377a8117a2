/*
 * Maps integer codes 1 to 5 to feedback strengths and outcomes, with null or any other value as
 * UNKNOWN.
 */
package dalvarix.consumerapp.web_bridge.lib

enum class HapticFeedbackType {
    LIGHT, // 1
    MEDIUM, // 2
    HARD, // 3
    SUCCESS, // 4
    ERROR, // 5
    UNKNOWN;

    companion object {
        fun valueOf(integer: Int?): HapticFeedbackType = when(integer) {
            1 -> HapticFeedbackType.LIGHT
            2 -> HapticFeedbackType.MEDIUM
            3 -> HapticFeedbackType.HARD
            4 -> HapticFeedbackType.SUCCESS
            5 -> HapticFeedbackType.ERROR
            else -> HapticFeedbackType.UNKNOWN
        }
    }
}
