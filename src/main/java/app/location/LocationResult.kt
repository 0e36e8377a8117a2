/*
 * Wraps a Location; latitude, longitude and accuracy are read from it on every access.
 */
package app.location

import android.location.Location

class LocationResult(
    val location: Location
) {
    val latitude: Double get() = location.latitude
    val longitude: Double get() = location.longitude
    val accuracy: Float get() = location.accuracy
}
