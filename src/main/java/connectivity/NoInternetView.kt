/*
 * Contract that pairs an offline fragment with its visibility, retry-button state and retry
 * listener; the host drives these after placing the fragment.
 */
package connectivity

import androidx.fragment.app.Fragment

/**
 * The offline screen as FlavorServices picks it per flavor: its fragment goes into the offline
 * holder, and the rest is forwarded to that fragment.
 */
interface NoInternetView {
    val fragment: Fragment

    /** True while the offline layout is shown. */
    val isVisible: Boolean

    /** Enables the retry button again (a tap disables it). */
    fun enableRetry()

    fun setOfflineVisible(visible: Boolean)

    fun setRetryListener(listener: OnRetryListener)
}
