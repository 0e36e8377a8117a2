package app.welcome

import androidx.fragment.app.FragmentManager
import welcome.ActionListener
import welcome.WelcomeScreenHost

/** [WelcomeScreenHost] implementation hosting `WelcomeFragment`. */
class WelcomeFragmentHost : WelcomeScreenHost {

    /**
     * showIn and setListener use this one instance, so the listener reaches the fragment whichever
     * is called first.
     */
    private val fragment = WelcomeFragment()

    override fun showIn(fragmentManager: FragmentManager, containerViewResId: Int) {
        val transaction = fragmentManager.beginTransaction()
        transaction.replace(containerViewResId, fragment)
        transaction.commit()
    }

    override fun setListener(listener: ActionListener) {
        fragment.setListener(listener)
    }

    override fun isLocked(): Boolean = false
}
