package app.analytics.events

import android.os.Bundle
import app.analytics.ParameterProvider
import bundles.putValue

abstract class BaseAnalyticsEvent : ParameterProvider {
    private var eventName: String? = null
    private var category: String? = null
    private var action: String? = null

    /**
     * Writes into the bundle it was given and returns that same instance, so subclasses keep
     * adding to it.
     */
    override fun createFirebaseParameters(bundle: Bundle): Bundle {
        putValue(bundle, "event_details_category", category)
        putValue(bundle, "event_details_action", action)
        return bundle
    }

    /**
     * The name the page gave; null makes each subclass fall back to its own default name.
     */
    fun getPageEventName(): String? = eventName
}
