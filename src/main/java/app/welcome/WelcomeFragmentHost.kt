package app.welcome

import androidx.fragment.app.FragmentManager
import app.onboarding.ActionListener
import app.onboarding.FontHost

/** [FontHost] implementation hosting `WelcomeFragment`. */
class WelcomeFragmentHost : FontHost {

    /**
     * show and setListener use this one instance, so the listener reaches the fragment whichever
     * is called first.
     */
    private val fragment = WelcomeFragment()

    override fun show(fragmentManager: FragmentManager, containerViewResId: Int) {
        val transaction = fragmentManager.beginTransaction()
        transaction.m(containerViewResId, fragment)
        transaction.f()
    }

    override fun setListener(listener: ActionListener) {
        fragment.setListener(listener)
    }

    override val isCancelable: Boolean
        get() = false
}
