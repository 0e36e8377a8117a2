/*
 * Forwards each analytics event, with its optional bundle, to Firebase Analytics using the
 * globally configured context.
 */
package app.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.dalvarix.storeadapter.GlobalEnvSettings

class FirebaseAnalyticsLogger : AnalyticsLogger {
    override fun logEvent(eventName: String, bundle: Bundle?) {
        val context = GlobalEnvSettings.requireInstance().ctx
        FirebaseAnalytics.getInstance(context).logEvent(eventName, bundle)
    }
}
