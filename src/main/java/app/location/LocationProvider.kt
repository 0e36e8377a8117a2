/*
 * Contract for a single location fix, repeating updates and stopping them, with results passed
 * through ResultCallback.
 */
package app.location

import app.callback.ResultCallback

interface LocationProvider {
    fun requestLocation(callback: ResultCallback<LocationResult, LocationError>)
    fun requestUpdates(callback: ResultCallback<LocationResult, LocationError>, settings: LocationSettings)
    fun stopUpdates()
}
