/*
 * Keeps the FragmentManager from show so that dismiss can remove the splash later, and dismisses
 * as soon as the first page loads. Once dismissed, the fragment reference is null, so later show
 * or dismiss calls do nothing.
 */
package app.splash

import androidx.fragment.app.FragmentManager
import overlay.OverlayHost

/**
 * The splash of every flavor without a video: a [SplashFragment] in the splash container until the
 * first page has loaded.
 */
class DefaultSplashScreen : OverlayHost {

    private var fragmentManager: FragmentManager? = null
    private var fragment: SplashFragment? = SplashFragment()

    override fun show(fm: FragmentManager, containerId: Int) {
        fragmentManager = fm
        fragment?.let { fm.beginTransaction().replace(containerId, it).commit() }
    }

    /** Nothing plays here, so the splash goes at once. */
    override fun onFirstPageLoaded(fm: FragmentManager) {
        dismiss()
    }

    override fun dismiss() {
        val fm = fragmentManager ?: return
        // A saved state skips the remove transaction; the reference is cleared either way.
        if (!fm.isStateSaved) fragment?.let { fm.beginTransaction().remove(it).commitAllowingStateLoss() }
        fragment = null
    }
}
