package app.location

/**
 * Failure passed to location callbacks; errorMessage is always a non-null string. isPermanent is
 * true when the request itself failed, false when it only found no fix yet.
 */
class LocationError(val errorMessage: String, val isPermanent: Boolean = false)
