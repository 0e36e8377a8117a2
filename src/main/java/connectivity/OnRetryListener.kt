/*
 * Single callback for a retry tap; NoInternetView re-arms the button through enableRetry.
 */
package connectivity

/**
 * Called when the user taps the offline screen's retry button.
 */
interface OnRetryListener {
    fun onRetry()
}
