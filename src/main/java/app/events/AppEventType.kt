/*
 * Sorts raw event-type strings into three categories, and anything unrecognised becomes OTHER.
 */
package app.events

public enum class AppEventType {
    MOBILE_APP_INSTALL,
    CUSTOM,
    OTHER;

    public companion object {
        /**
         * Matching is exact and case-sensitive, and raw "CUSTOM_APP_EVENTS" maps to CUSTOM, so the
         * plain string "CUSTOM" yields OTHER.
         */
        public fun fromRawValue(rawValue: String): AppEventType {
            return when (rawValue) {
                "MOBILE_APP_INSTALL" -> MOBILE_APP_INSTALL
                "CUSTOM_APP_EVENTS" -> CUSTOM
                else -> OTHER
            }
        }
    }
}
