package overlay

import androidx.fragment.app.FragmentManager

/**
 * The splash: shown over the main screen while the first page loads.
 */
interface OverlayHost {
    /** Puts the splash fragment into the container. */
    fun show(fm: FragmentManager, containerId: Int)

    /** The first page has loaded: the splash goes, once whatever it plays has ended. */
    fun onFirstPageLoaded(fm: FragmentManager)

    /** Removes the splash at once. */
    fun dismiss()
}
