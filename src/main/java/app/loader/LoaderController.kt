package app.loader

import androidx.fragment.app.Fragment
import app.support.ThreadDispatcher

class LoaderController : ScreenController {

    private val fragment = LoaderFragment()
    private val presenter = LoaderMonitor()

    init {
        presenter.setListener(object : TimeoutListener {
            override fun onTimeout() {
                // onHide changes views, so it is posted to the main thread.
                ThreadDispatcher.runOnMain { this@LoaderController.onHide() }
            }
        })
    }

    override fun onShow() {
        presenter.touch()
        fragment.showLoader()
    }

    override fun onHide() {
        presenter.reset()
        fragment.hideLoader()
    }

    override fun getFragment(): Fragment = fragment
}
