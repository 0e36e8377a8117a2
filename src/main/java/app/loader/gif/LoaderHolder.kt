/*
 * Puts one LoaderFragment behind ScreenController. onShow touches the monitor and shows the
 * overlay, while onHide resets the monitor and hides it. When the monitor fires onTimeout, onHide
 * is posted to the main thread because it changes view visibility.
 */
package app.loader.gif

import androidx.fragment.app.Fragment
import app.loader.LoaderMonitor
import app.loader.ScreenController
import app.loader.TimeoutListener
import app.support.ThreadDispatcher

class LoaderHolder : ScreenController {
    private val fragment = LoaderFragment()
    private val monitor = LoaderMonitor()

    init {
        monitor.setListener(object : TimeoutListener{
            override fun onTimeout() {
                ThreadDispatcher.runOnMain { onHide() }
            }
        })
    }

    override fun onShow() {
        monitor.touch()
        fragment.show()
    }

    override fun onHide() {
        monitor.reset()
        fragment.hide()
    }

    override fun getFragment(): Fragment {
        return fragment
    }
}
