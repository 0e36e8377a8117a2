package app.lifecycle

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.LocationManager
import androidx.core.content.ContextCompat

object LocationPermissionChecker {
    /**
     * Checks the location permission and GPS status.
     *
     * @param context The application or activity context.
     * @return LocationStatus indicating the permission state.
     */
    fun checkLocationPermission(context: Context): LocationStatus {
        // Without a LocationManager the result is GPS_DISABLED.
        val locationManager: LocationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return LocationStatus.GPS_DISABLED

        // GPS is checked before permission, so with GPS off the result is GPS_DISABLED whatever
        // the permission state.
        return if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            // Only fine location is checked, so a coarse-only grant gives DENIED.
            if (ContextCompat.checkSelfPermission(
                    context,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                LocationStatus.GRANTED
            } else {
                LocationStatus.DENIED
            }
        } else {
            LocationStatus.GPS_DISABLED
        }
    }

    /**
     * Enum representing the possible location permission statuses.
     */
    enum class LocationStatus {
        GRANTED,     // Location permission granted and GPS enabled
        /**
         * Reported only while GPS is enabled.
         */
        DENIED,      // Location permission denied
        GPS_DISABLED // GPS is disabled
    }
}
