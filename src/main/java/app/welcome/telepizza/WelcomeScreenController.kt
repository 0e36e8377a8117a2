/*
 * Implements WelcomeScreenHost by owning one WelcomeFragment, placing it in a container and
 * forwarding the listener to it. The companion functions pick the button texts and the all-caps
 * flag from ConsumerAppFlavor.detect(). prdTelePizzaPT gets Portuguese texts and no all-caps, and
 * every other flavor gets Spanish upper-case texts with all-caps.
 */
package app.welcome.telepizza

import androidx.fragment.app.FragmentManager
import welcome.ActionListener
import welcome.WelcomeScreenHost
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor

class WelcomeScreenController : WelcomeScreenHost {

    /**
     * The same instance is reused on every showIn call, so a listener set earlier stays in place.
     */
    private val welcomeFragment = WelcomeFragment()

    override fun showIn(fragmentManager: FragmentManager, resId: Int) {
        fragmentManager.beginTransaction()
            .replace(resId, welcomeFragment)
            .commit()
    }

    override fun setListener(listener: ActionListener) {
        welcomeFragment.setListener(listener)
    }

    override fun isLocked(): Boolean = true

    companion object {
        /**
         * WelcomeFragment uses this value only as the isAllCaps flag for its buttons.
         */
        fun isRegisterEnabled(): Boolean =
            when (ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.prdTelePizzaPT -> false
                else -> true
            }

        fun loginButtonText(): String =
            when (ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.prdTelePizzaPT -> "Iniciar sessão"
                else -> "INICIAR SESIÓN"
            }

        fun registerButtonText(): String =
            when (ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.prdTelePizzaPT -> "Registar-te"
                else -> "REGISTRARSE"
            }

        fun guestButtonText(): String =
            when (ConsumerAppFlavor.detect()) {
                ConsumerAppFlavor.prdTelePizzaPT -> "Continuar sem registrar-te"
                else -> "PIDE SIN REGISTRARTE"
            }
    }
}
