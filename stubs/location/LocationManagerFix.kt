// Stand-in for the fused location fix of Google Play services (play-services-location is served,
// but Play services themselves are absent where Robolectric hosts the app, so the fused client
// never gives a fix there). LocationAdapter uses it only when GoogleApiAvailability reports Play
// services missing: it asks Android's own LocationManager for a current GPS fix instead.
package location

import android.content.Context
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.core.location.LocationManagerCompat
import app.callback.ResultCallback
import app.location.LocationError
import app.location.LocationResult

class LocationManagerFix(private val context: Context) {

    fun requestLocation(callback: ResultCallback<LocationResult, LocationError>) {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        if (manager == null) {
            callback.onError(LocationError("No LocationManager", true))
            return
        }
        try {
            // Only the GPS provider is asked here, unlike the fused client of Play services, which
            // also draws on Wi-Fi and cell networks for a fix.
            LocationManagerCompat.getCurrentLocation(
                manager,
                LocationManager.GPS_PROVIDER,
                null,
                ContextCompat.getMainExecutor(context)
            ) { location ->
                // A null location means no fix came in time, as with the fused client.
                if (location != null) {
                    callback.onSuccess(LocationResult(location))
                } else {
                    callback.onError(LocationError("Location is empty"))
                }
            }
        } catch (ex: SecurityException) {
            callback.onError(LocationError(ex.message ?: "Location permission missing", true))
        }
    }
}
