/*
 * Gates one location request on the permission code, then adapts the provider's ResultCallback to
 * the page's LocationCallback. Success goes to onComplete and failure to onError; onGpsStatus is
 * never called from here.
 */
package app.store

import android.content.pm.PackageManager
import app.callback.ResultCallback
import app.location.LocationError
import app.location.LocationProvider
import app.location.LocationResult
import location.LocationCallback

/**
 * Asks the location provider for one fix and hands it to the callback. Without a granted
 * permission no fix is asked for and the callback gets a permanent error.
 */
class StoreServiceImpl(val isStoreApp: Boolean, private val client: LocationProvider) : StoreService {

    override fun requestLocation(callback: LocationCallback, grant: Int) {
        // Any other code, e.g. PERMISSION_DENIED (-1), fails at once without calling the provider.
        if (grant != PackageManager.PERMISSION_GRANTED) {
            callback.onError(LocationError("Location permission not granted", true))
            return
        }
        client.requestLocation(object : ResultCallback<LocationResult, LocationError> {
            override fun onSuccess(data: LocationResult) {
                callback.onComplete(data)
            }

            override fun onError(error: LocationError) {
                callback.onError(error)
            }
        })
    }
}
