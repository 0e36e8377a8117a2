/*
 * Shows a full-screen video fragment in a container until the first page has loaded. The fragment
 * is created once with the controller. show keeps the FragmentManager that dismiss later uses to
 * remove the fragment. The fragment calls dismiss back through the callback set in show.
 */
package ui.fullscreen

import androidx.fragment.app.FragmentManager
import overlay.OverlayHost
import java.lang.ref.WeakReference

class VideoOverlayController(private val videoResId: Int) : OverlayHost, PlaybackCallback {

    private var fragmentManager: FragmentManager? = null
    private var fragment: FullScreenVideoFragment? = FullScreenVideoFragment(videoResId)

    override fun show(fm: FragmentManager, containerId: Int) {
        fragmentManager = fm
        fragment?.let { videoFragment ->
            videoFragment.setCallback(WeakReference(this))
            fm.beginTransaction().apply {
                replace(containerId, videoFragment)
                commit()
            }
        }
    }

    override fun onFirstPageLoaded(fm: FragmentManager) {
        fragment?.requestFinish()
    }

    override fun dismiss() {
        fragmentManager?.let { fm ->
            fm.beginTransaction().apply {
                if (!fm.isStateSaved) fragment?.let { f -> remove(f).commitAllowingStateLoss() }
            }
            // After this, show and onFirstPageLoaded do nothing, since both act only on a non-null
            // fragment.
            fragment = null
        }
    }
}
