package app.location

import android.location.Location

/**
 * Success payload for location callbacks, wrapping a non-null Android Location.
 */
class LocationResult(
    val location: Location
)
