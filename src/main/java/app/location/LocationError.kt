package app.location

/**
 * Failure passed to location callbacks; errorMessage is always a non-null string.
 */
class LocationError(val errorMessage: String)
