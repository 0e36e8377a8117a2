package app.location

import android.os.HandlerThread
import app.callback.ResultCallback
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.LocationListener
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.android.gms.tasks.CancellationTokenSource
import com.dalvarix.storeadapter.GlobalEnvSettings
import location.LocationManagerFix

/**
 * Provides high-accuracy fixes from the fused location client, using the context held by
 * GlobalEnvSettings.
 */
class LocationAdapter : LocationProvider {
    private val fusedClient = LocationServices.getFusedLocationProviderClient(GlobalEnvSettings.requireInstance().ctx)
    /**
     * Periodic updates are delivered on this thread's looper, so the updates callback runs off the
     * main thread.
     */
    private val thread = HandlerThread("GMSLocationAdapterGPSThread").apply { start() }

    // Listener registered by requestUpdates, kept so that stopUpdates can remove it
    @Volatile
    private var updatesListener: LocationListener? = null

    override fun requestLocation(callback: ResultCallback<LocationResult, LocationError>) {
        val context = GlobalEnvSettings.requireInstance().ctx
        // Without Google Play services the fused client gives no fix; the stand-in in stubs/
        // takes one from Android's LocationManager.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) {
            LocationManagerFix(context).requestLocation(callback)
            return
        }
        // The try is inside the thread, so what the client throws there reaches the callback.
        kotlin.concurrent.thread {
            try {
                // The token source is created fresh and not kept, so this request can't be
                // cancelled afterwards.
                val task = fusedClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, CancellationTokenSource().token)
                task.addOnSuccessListener { location ->
                    if (location != null) {
                        callback.onSuccess(LocationResult(location))
                    } else {
                        callback.onError(LocationError("Location is empty"))
                    }
                }
                task.addOnFailureListener { ex ->
                    callback.onError(LocationError(ex.message ?: ("Exception while getting location"), true))
                }
            } catch (ex: Exception) {
                callback.onError(LocationError(ex.message ?: ("Exception while getting location"), true))
            }
        }
    }

    override fun requestUpdates(callback: ResultCallback<LocationResult, LocationError>, settings: LocationSettings) {
        // The try is inside the thread, so what the registration throws there reaches the callback.
        kotlin.concurrent.thread {
            try {
                // interval is given in seconds
                val millis = (settings.interval * 1000).toLong()
                val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, millis).build()
                val listener = LocationListener { location ->
                    callback.onSuccess(LocationResult(location))
                }
                // A listener from an earlier request is removed, so stopUpdates can still reach every one.
                updatesListener?.let { fusedClient.removeLocationUpdates(it) }
                updatesListener = listener
                fusedClient.requestLocationUpdates(request, listener, thread.looper)
            } catch (ex: Exception) {
                callback.onError(LocationError(ex.message ?: ("Exception while getting location")))
            }
        }
    }

    /**
     * Once the listener is cleared, further calls do nothing until requestUpdates registers a new
     * one.
     */
    override fun stopUpdates() {
        updatesListener?.let { fusedClient.removeLocationUpdates(it) }
        updatesListener = null
    }
}
