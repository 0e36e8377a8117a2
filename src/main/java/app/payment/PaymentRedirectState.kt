/*
 * Keeps a process-wide redirect mode, NORMAL until setPaymentRedirect is called and NORMAL again
 * after resetMode.
 */
package app.payment

import app.flavor.FlavorServices

object PaymentRedirectState {
    /**
     * Read once, when the object is first accessed; later lock changes are not seen.
     */
    private val enabled = FlavorServices.WELCOME_SCREEN_HOST.isLocked()

    private var mode = RedirectMode.NORMAL

    fun isEnabled(): Boolean = enabled

    fun isPaymentRedirect(): Boolean = mode == RedirectMode.PAYMENT_REDIRECT

    fun resetMode() {
        mode = RedirectMode.NORMAL
    }

    fun setPaymentRedirect() {
        mode = RedirectMode.PAYMENT_REDIRECT
    }

    private enum class RedirectMode {
        PAYMENT_REDIRECT,
        NORMAL
    }
}
