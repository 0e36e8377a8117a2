/*
 * Shows and hides a loader fragment, touching a monitor on show and resetting it on hide, and also
 * hides the loader when that monitor reports a timeout.
 */
package app.loader

import androidx.fragment.app.Fragment
import app.support.ThreadDispatcher

class LoaderController : ScreenController {

    private val fragment = LoaderFragment()
    private val monitor = LoaderMonitor()

    init {
        monitor.setListener(object : TimeoutListener {
            override fun onTimeout() {
                // onHide changes views, so it is posted to the main thread.
                ThreadDispatcher.runOnMain { this@LoaderController.onHide() }
            }
        })
    }

    override fun onShow() {
        monitor.touch()
        fragment.showLoader()
    }

    override fun onHide() {
        // A timeout also reaches this reset, because onTimeout calls onHide.
        monitor.reset()
        fragment.hideLoader()
    }

    override fun getFragment(): Fragment = fragment
}
