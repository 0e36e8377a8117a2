package app.store

import location.LocationCallback

/**
 * The page's store-finding services; for now one location fix per request.
 */
interface StoreService {
    /**
     * grant is the permission result for fine location (PackageManager.PERMISSION_GRANTED = 0).
     */
    fun requestLocation(callback: LocationCallback, grant: Int)
}
