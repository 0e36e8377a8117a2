/*
 * Implements NoInternetView by forwarding each call to one NoInternetFragment created along with
 * the adapter.
 */
package app.ralvivo

import connectivity.NoInternetView
import connectivity.OnRetryListener

class NoInternetViewAdapter : NoInternetView {
    override val fragment: NoInternetFragment = NoInternetFragment()
    override fun enableRetry() {
        fragment.enableTryAgainButton()
    }

    override fun setOfflineVisible(visible: Boolean) {
        fragment.setOfflineVisible(visible)
    }

    override fun setRetryListener(listener: OnRetryListener) {
        fragment.setRetryListener(listener)
    }

    /**
     * Returns false until the fragment's view has been created.
     */
    override val isVisible: Boolean
        get() = fragment.isOfflineLayoutVisible()
}
