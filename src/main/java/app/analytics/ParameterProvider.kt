/*
 * Declares what an analytics event supplies: its name and its Firebase parameters.
 */
package app.analytics

import android.os.Bundle

interface ParameterProvider {
    fun getEventName(): String
    fun createFirebaseParameters(extras: Bundle = Bundle()): Bundle
}
