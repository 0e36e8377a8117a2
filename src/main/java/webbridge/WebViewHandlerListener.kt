/*
 * Splits each bridge call into a fixed public entry point and an open hook, so subclasses override
 * only the hooks while WebViewMessageHandler keeps calling the same public names. Every hook is
 * empty except onCookieRemoved. logEvent has no hook and does its work here: it maps the event to
 * an analytics class, fills it from JSON with Gson and logs it through StoreAdapter.
 */
package webbridge

import app.analytics.ParameterProvider
import app.analytics.events.AccountCreationEvent
import app.analytics.events.EcommerceAddToCartEvent
import app.analytics.events.EcommerceCouponAddToCartEvent
import app.analytics.events.EcommercePurchaseEvent
import app.analytics.events.LoginEvent
import com.dalvarix.storeadapter.StoreAdapter
import com.google.gson.Gson
import android.webkit.CookieManager
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.web_bridge.lib.AnalyticEvent
import dalvarix.consumerapp.web_bridge.lib.BackgroundColorMode
import dalvarix.consumerapp.web_bridge.lib.HapticFeedbackType
import dalvarix.consumerapp.web_bridge.lib.LoginProvider

/**
 * What the page asks of the app through WebViewMessageHandler. Each bridge call is routed to its
 * on* method, which does nothing here but remove the named cookie; logEvent goes straight to
 * analytics.
 */
open class WebViewHandlerListener {

    // region Bridge calls (made by WebViewMessageHandler)
    fun openExternalUrl(url: String) = onOpenUrl(url)

    fun setBackgroundColor(backgroundColor: String, mode: BackgroundColorMode) =
        onBackgroundColorChanged(backgroundColor, mode)

    /**
     * The event's JSON parameters fill the matching analytics event (unknown keys are ignored);
     * its name and Bundle are logged through StoreAdapter's AnalyticsLogger. UNKNOWN logs nothing.
     */
    fun logEvent(event: AnalyticEvent, eventParams: String) {
        // The when is exhaustive over AnalyticEvent, so a new enum value fails to compile until it
        // is mapped here; UNKNOWN returns before any parsing.
        val eventClass: Class<out ParameterProvider> = when (event) {
            AnalyticEvent.PURCHASE_EVENT -> EcommercePurchaseEvent::class.java
            AnalyticEvent.LOGIN_EVENT -> LoginEvent::class.java
            AnalyticEvent.REGISTER_EVENT -> AccountCreationEvent::class.java
            AnalyticEvent.ADD_TO_CART_EVENT -> EcommerceAddToCartEvent::class.java
            AnalyticEvent.PROMOTION_ADD_TO_CART_EVENT -> EcommerceCouponAddToCartEvent::class.java
            AnalyticEvent.UNKNOWN -> return
        }
        // Malformed JSON, a class without a no-argument constructor or a logger failure all land
        // in the catch and are reported, never rethrown. "{}" gives an object with default fields,
        // while "" or "null" gives null and falls back to the constructor.
        try {
            // Empty parameters give no object from Gson; the event is logged with its defaults.
            val analyticsEvent = Gson().fromJson(eventParams, eventClass)
                ?: eventClass.getDeclaredConstructor().newInstance()
            // Both the name and the parameter Bundle come from the event object itself.
            StoreAdapter.createAnalyticsLogger().logEvent(
                analyticsEvent.getEventName(),
                analyticsEvent.createFirebaseParameters()
            )
        } catch (e: Exception) {
            StoreAdapter.createLogger().reportException(e)
        }
    }

    fun startExternalLogin(loginProvider: LoginProvider) = onExternalLogin(loginProvider)

    fun showLoader() = onShowLoader()

    fun hideLoader() = onHideLoader()

    fun removeCookie(cookieName: String) = onCookieRemoved(cookieName)

    fun userLoggedOut(loginProvider: LoginProvider) = onUserLoggedOut(loginProvider)

    fun userLoggedIn() = onUserLoggedIn()

    /**
     * A review request opens the store listing page.
     */
    fun openAppReview() = onOpenStoreListing()

    fun addBadge(badgeNumber: Int) = onTabBadgeChanged(badgeNumber)

    fun clearBadge() = onBadgeCleared()

    /**
     * Only signals the hook; no location is requested here.
     */
    fun requestLocation() = onLocationPermissionRequested()

    fun openAppSettings() = onOpenAppSettings()

    fun refreshPaymentRedirectScheme() = onPaymentSchemeRequested()

    fun hapticFeedback(hapticTypeId: HapticFeedbackType) = onHapticFeedback(hapticTypeId)

    fun toggleTabBar(show: Boolean) = onTabBarVisibilityChanged(show)
    // endregion

    // region Overridden by the app
    open fun onOpenUrl(url: String) {}

    /**
     * Like every hook except onCookieRemoved, the default does nothing, so a bridge call whose
     * hook is not overridden is silently dropped.
     */
    open fun onBackgroundColorChanged(backgroundColor: String, mode: BackgroundColorMode) {}

    open fun onExternalLogin(loginProvider: LoginProvider) {}

    open fun onShowLoader() {}

    open fun onHideLoader() {}

    /** Expires the page's cookie of that name on the base URL; the app then flushes the store. */
    open fun onCookieRemoved(cookieName: String) {
        // Cookies are matched by name, domain and path, so only the cookie whose path and domain
        // default from baseUrl is replaced by this expired, empty value. A cookie set with another
        // path stays.
        CookieManager.getInstance().setCookie(CustomerConfig.baseUrl, "$cookieName=; Max-Age=0")
    }

    open fun onUserLoggedOut(loginProvider: LoginProvider) {}

    open fun onUserLoggedIn() {}

    open fun onOpenStoreListing() {}

    open fun onTabBadgeChanged(count: Int) {}

    open fun onBadgeCleared() {}

    open fun onLocationPermissionRequested() {}

    open fun onOpenAppSettings() {}

    open fun onPaymentSchemeRequested() {}

    open fun onHapticFeedback(hapticTypeId: HapticFeedbackType) {}

    open fun onTabBarVisibilityChanged(visible: Boolean) {}
    // endregion
}
