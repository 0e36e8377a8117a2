/*
 * A request ends in onComplete or onError; onGpsStatus reports the GPS switch separately.
 */
package location

import app.location.LocationError
import app.location.LocationResult

/**
 * Answers to one location request from the page: a fix, a failure, or the GPS / permission state.
 */
interface LocationCallback {
    fun onComplete(result: LocationResult)
    fun onError(error: LocationError)
    fun onGpsStatus(enabled: Boolean)
}
