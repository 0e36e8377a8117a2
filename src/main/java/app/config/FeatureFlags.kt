package app.config

import com.facebook.FacebookSdk

/** Switches read by the app's own crash handling. */
object FeatureFlags {

    /**
     * Crash reports travel through the Facebook SDK's instrument reports, so reporting is on only
     * once the SDK is initialized and auto-logging of app events is allowed (the same switch that
     * gates sending stored ANR reports).
     */
    @JvmStatic
    fun isReportingEnabled(): Boolean =
        FacebookSdk.isInitialized() && FacebookSdk.getAutoLogAppEventsEnabled()
}
