/*
 * Declares the sink that takes an analytics event name and an optional parameter Bundle.
 */
package app.analytics

import android.os.Bundle

/**
 * Sends a named analytics event with its parameters; StoreAdapter.createAnalyticsLogger() hands
 * one out.
 */
interface AnalyticsLogger {
    fun logEvent(eventName: String, bundle: Bundle?)
}
