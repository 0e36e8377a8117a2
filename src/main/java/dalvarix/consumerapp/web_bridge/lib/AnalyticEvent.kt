/*
 * Maps the integer codes noted beside each constant to analytic event types; null or any other
 * number gives UNKNOWN, which has no code of its own.
 */
package dalvarix.consumerapp.web_bridge.lib

enum class AnalyticEvent {
    PURCHASE_EVENT, // 1
    LOGIN_EVENT, // 2
    REGISTER_EVENT, // 3
    ADD_TO_CART_EVENT, // 4
    PROMOTION_ADD_TO_CART_EVENT, // 5
    UNKNOWN;

    companion object {
        @JvmStatic
        fun valueOf(integer: Int?): AnalyticEvent = when(integer) {
            1 -> AnalyticEvent.PURCHASE_EVENT
            2 -> AnalyticEvent.LOGIN_EVENT
            3 -> AnalyticEvent.REGISTER_EVENT
            4 -> AnalyticEvent.ADD_TO_CART_EVENT
            5 -> AnalyticEvent.PROMOTION_ADD_TO_CART_EVENT
            else -> AnalyticEvent.UNKNOWN
        }
    }
}
