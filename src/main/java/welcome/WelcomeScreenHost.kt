/*
 * Host contract for the flavor's welcome fragment: place it in a container, register its finish
 * listener, and report whether it is forced.
 */
package welcome

import androidx.fragment.app.FragmentManager

/**
 * Hosts the flavor's welcome screen fragment.
 */
interface WelcomeScreenHost {
    fun showIn(fragmentManager: FragmentManager, containerId: Int)

    fun setListener(listener: ActionListener)

    /**
     * True when the welcome screen is forced on users without a session (see
     * shouldForceWelcomeScreen).
     */
    fun isLocked(): Boolean
}
