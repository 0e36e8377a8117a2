/*
 * Connects a web page running inside a WebView with the native app, in both directions. The
 * methods marked JavascriptInterface are called by page script; each one logs its call through
 * FunctionLogger, turns integer ids into library enums, and then hands the work to the
 * WebViewHandlerListener, to AccountStore, or to a Toast. The remaining methods run the other way:
 * they build a call string against window.S4DWebBridge() and run it in the given WebView with
 * evaluateJavascript. The private HashMap subclasses at the end hold the key/value pairs that get
 * logged, and the ones for tokens hide the token value.
 */
package app.webbridge

import android.content.Context
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import app.auth.AccountStore
import app.auth.BooleanCallback
import app.auth.LoginInfo
import app.support.FunctionLogger
import app.support.ThreadDispatcher
import java.io.IOException
import dalvarix.consumerapp.web_bridge.lib.AnalyticEvent
import dalvarix.consumerapp.web_bridge.lib.BackgroundColorMode
import dalvarix.consumerapp.web_bridge.lib.ConsumerAppInitProperties
import dalvarix.consumerapp.web_bridge.lib.HapticFeedbackType
import dalvarix.consumerapp.web_bridge.lib.LoginProvider
import dalvarix.consumerapp.web_bridge.lib.TokenProvider
import webbridge.WebViewHandlerListener

/**
 * The context is kept for AccountStore and Toast calls, and the listener gets every page request
 * that needs native UI or platform work. The class holds no other state, so each bridge call
 * stands alone and the calls can arrive in any order.
 */
class WebViewMessageHandler(val context: Context, private val listener: WebViewHandlerListener) {


    // WEB_BRIDGE
    @JavascriptInterface
    fun openExternalUrl(url: String)
    {
        // Each bridge method logs first, so a call still shows up in the log even when the work
        // that follows throws.
        FunctionLogger.logCall("WebViewMessageHandler openExternalUrl", OpenExternalUrlParams(url))
        listener.openExternalUrl(url)
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun setBackgroundColor(backgroundColor: String, mode: Int)
    {
         FunctionLogger.logCall("WebViewMessageHandler setBackgroundColor", SetBackgroundColorParams(backgroundColor, mode))
        // The listener receives a BackgroundColorMode and never the raw integer the page sent.
        listener.setBackgroundColor(backgroundColor, BackgroundColorMode.valueOf(mode))
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun storeUserData(token: String, providerId: Int, externalUserId: String?)
    {
        // The provider is resolved once, before anything else, because both the log entry and the
        // LoginInfo need it as an enum.
        val provider = LoginProvider.valueOf(providerId)
        FunctionLogger.logCall("WebViewMessageHandler storeUserData", StoreUserDataParams(token, provider, externalUserId))

        // the web side may send the literal strings "undefined" or "null" instead of no id
        var externalUserIdToSave = externalUserId
        // Trimming drops characters up to and including space, then the comparison ignores case.
        // For example " Undefined " becomes "undefined" and is saved as null, while "abc" is kept
        // as it is.
        if (externalUserId?.lowercase()?.trim { it <= ' ' } == "undefined" || externalUserId?.lowercase()?.trim { it <= ' ' } == "null") {
            externalUserIdToSave = null
        }

        val info = LoginInfo(token, provider, externalUserIdToSave)
        // The result arrives later through the callback. A successful save produces no message,
        // and only a false result shows the toast.
        AccountStore.saveLogin(info, context, object: BooleanCallback<Boolean>{
            override fun onResult(value: Boolean) {
                if (!value) {
                    // The callback's thread is not fixed by this code, so the toast is posted to
                    // the main thread before it is shown.
                    ThreadDispatcher.runOnMain {
                        Toast.makeText(context, "Error while logging in", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun logEvent(eventId: Int, eventParams: String)
    {
         FunctionLogger.logCall("WebViewMessageHandler logEvent", LogEventParams(eventId, eventParams))
        // eventParams goes to the listener as the raw string from the page, and only the event id
        // is turned into an AnalyticEvent.
        listener.logEvent(AnalyticEvent.valueOf(eventId), eventParams)
    }

    // WEB_BRIDGE
    @JavascriptInterface
    @Throws(IOException::class)
    fun startExternalLogin(loginProviderId: Int)
    {
    FunctionLogger.logCall("WebViewMessageHandler startExternalLogin", StartExternalLoginParams(loginProviderId))
        // The id is logged as a raw integer and only converted to a LoginProvider after logging.
        val loginProvider = LoginProvider.valueOf(loginProviderId)
        listener.startExternalLogin(loginProvider)
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun showLoader()
    {
        FunctionLogger.logCall("WebViewMessageHandler showLoader", ShowLoaderParams())
        // Methods marked JavascriptInterface are called on a WebView background thread, not the
        // main thread. So the loader calls, which change the UI, are posted to the main thread,
        // while listener calls such as openExternalUrl run directly on the bridge thread.
        ThreadDispatcher.runOnMain {
            listener.showLoader()
        }
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun hideLoader()
    {
        FunctionLogger.logCall("WebViewMessageHandler hideLoader", HideLoaderParams())
        ThreadDispatcher.runOnMain {
            listener.hideLoader()
        }
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun removeCookie(cookieName: String)
    {
        // The cookie name reaches the listener but is not written to the log, because
        // RemoveCookieParams is always empty.
        FunctionLogger.logCall("WebViewMessageHandler removeCookie", RemoveCookieParams())
        listener.removeCookie(cookieName)
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun userLoggedOut(providerId: Int)
    {
        // The listener hears about the logout before the stored login is cleared, and the log
        // entry is written only after the listener returns.
        listener.userLoggedOut(LoginProvider.valueOf(providerId))
        FunctionLogger.logCall("WebViewMessageHandler userLoggedOut", UserLoggedOutParams())
        // Clearing works the same way as saveLogin in storeUserData: only a false result shows a
        // toast, on the main thread.
        AccountStore.clearLogin(context, object: BooleanCallback<Boolean>{
            override fun onResult(value: Boolean) {
                if (!value) {
                    ThreadDispatcher.runOnMain {
                        Toast.makeText(context, "Error while Logging out", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        })
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun userLoggedIn()
    {
        FunctionLogger.logCall("WebViewMessageHandler userLoggedIn", UserLoggedInParams())
        ThreadDispatcher.runOnMain {
            listener.userLoggedIn()
        }
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun openAppReview()
    {
        FunctionLogger.logCall("WebViewMessageHandler openAppReview", OpenAppReviewParams())
        ThreadDispatcher.runOnMain {
            listener.openAppReview()
        }
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun addBadge(badgeNumber: Int)
    {
        // The badge number is logged as its decimal string, for example 3 becomes "3".
        FunctionLogger.logCall("WebViewMessageHandler addBadge", hashMapOf("badgeNumber" to badgeNumber.toString()))
        listener.addBadge(badgeNumber)
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun clearBadge()
    {
        FunctionLogger.logCall("WebViewMessageHandler clearBadge", hashMapOf())
        listener.clearBadge()
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun requestLocation()
    {
        FunctionLogger.logCall("WebViewMessageHandler requestLocation", RequestLocationParams())
        listener.requestLocation()
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun openAppSettings()
    {
        FunctionLogger.logCall("WebViewMessageHandler openAppSettings", hashMapOf())
        listener.openAppSettings()
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun refreshPaymentRedirectScheme() {
        FunctionLogger.logCall("WebViewMessageHandler refreshPaymentRedirectScheme", hashMapOf())
        listener.refreshPaymentRedirectScheme()
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun openRegisterModal(webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler openRegisterModal", OpenRegisterModalParams())

        // The JS function name comes from the Kotlin method reference, so renaming this Kotlin
        // method also changes which page function gets called.
        val methodName = ::openRegisterModal.name
        val function = "window.S4DWebBridge().$methodName();"

        // The callback is null, so whatever value the script returns is thrown away.
        webView.evaluateJavascript(String.format(function), null)
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun openLoginModal(webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler openLoginModal", OpenLoginModalParams())

        val methodName = ::openLoginModal.name
        val function = "window.S4DWebBridge().$methodName();"

        webView.evaluateJavascript(String.format(function), null)
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun notifyError(title: String?, message: String?)
    {
        FunctionLogger.logCall("WebViewMessageHandler notifyError", NotifyErrorParams(title, message))
        ThreadDispatcher.runOnMain {
            // Only the message is shown. The title is logged but never displayed.
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun hapticFeedback(hapticTypeId: Int)
    {
        FunctionLogger.logCall("WebViewMessageHandler hapticFeedback", HapticFeedbackParams(hapticTypeId))
        // The id is converted to a HapticFeedbackType twice, once here and once inside
        // HapticFeedbackParams.
        listener.hapticFeedback(HapticFeedbackType.valueOf(hapticTypeId))
    }

    // WEB_BRIDGE
    @JavascriptInterface
    fun toggleTabBar(show: Boolean)
    {
        FunctionLogger.logCall("WebViewMessageHandler toggleTabBar", hashMapOf("show" to show.toString()))
        listener.toggleTabBar(show)
    }

    // SYSTEM_BRIDGE
    fun injectInitProperties(properties: ConsumerAppInitProperties, webView: WebView)
    {
        // The properties are encoded to JSON separately for the log and for the script.
        FunctionLogger.logCall("WebViewMessageHandler injectInitProperties",  hashMapOf("properties" to properties.encodeToJsonString()))
        // The encoded JSON is used directly as a JavaScript object literal and assigned to the
        // global window.ConsumerAppInfo, where page code can read it. Like every method below,
        // this calls WebView.evaluateJavascript, which the platform requires to run on the UI
        // thread.
        webView.evaluateJavascript("window.ConsumerAppInfo = ${properties.encodeToJsonString()}", null)
    }

    // SYSTEM_BRIDGE
    fun logInUser(token: String?, provider: LoginProvider, webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler logInUser", LogInUserParams(token, provider))

        val methodName = ::logInUser.name
        // The first placeholder sits inside double quotes, so the token arrives in the page as a
        // string argument. The second placeholder is filled with LoginProvider.rawValue(provider).
        val function = "window.S4DWebBridge().$methodName(\"%s\",%o);"

        webView.evaluateJavascript(String.format(function, token, LoginProvider.rawValue(provider)), null)
    }

    // SYSTEM_BRIDGE
    fun storeDeviceTokens(installationId: String?, uniqueInstallationId: String?, tokenProvider: TokenProvider?, webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler storeDeviceTokens", StoreDeviceTokensParams(installationId, uniqueInstallationId, tokenProvider))

        val methodName = ::storeDeviceTokens.name
        // The default call uses this method's own name, storeDeviceTokens, with both ids as quoted
        // strings.
        var function = "window.S4DWebBridge().$methodName(\"%s\",\"%s\");"

        // For TokenProvider.HUAWEI the same two ids go to storeHMSDeviceTokens instead. The
        // provider itself is never passed to the page.
        if (tokenProvider == TokenProvider.HUAWEI) {
            function = "window.S4DWebBridge().storeHMSDeviceTokens(\"%s\",\"%s\");"
        }

        webView.evaluateJavascript(String.format(function, installationId, uniqueInstallationId), null)
    }

    // SYSTEM_BRIDGE
    fun gpsPermissionStatus(granted: Boolean, webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler gpsPermissionStatus", hashMapOf("granted" to granted.toString()))

        val methodName = ::gpsPermissionStatus.name
        // The boolean is written into the script as the literal true or false, for example
        // gpsPermissionStatus(true).
        val function = "window.S4DWebBridge().$methodName($granted);"

        webView.evaluateJavascript(String.format(function), null)
    }

    // SYSTEM_BRIDGE
    fun userLocation(latitude: Double, longitude: Double, webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler userLocation", hashMapOf("latitude" to latitude.toString(), "longitude" to longitude.toString()))

        val methodName = ::userLocation.name
        // Kotlin's Double toString produces the number text, for example 52.5 and 13.4 give
        // userLocation(52.5,13.4). The string is passed on without String.format.
        val function = "window.S4DWebBridge().$methodName($latitude,$longitude);"
        webView.evaluateJavascript(function, null)
    }

    // SYSTEM_BRIDGE
    fun userLocationFailed(permissionsFailed: Boolean, webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler userLocationFailed", UserLocationFailedParams(permissionsFailed))

        val methodName = ::userLocationFailed.name
        // The boolean reaches the page as a JS literal, the same way as in gpsPermissionStatus.
        val function = "window.S4DWebBridge().$methodName($permissionsFailed);"

        webView.evaluateJavascript(String.format(function), null)
    }

    // SYSTEM_BRIDGE
    fun paymentRedirectScheme(customPaymentScheme: String, webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler paymentRedirectScheme", PaymentRedirectParams(customPaymentScheme))

        val methodName = ::paymentRedirectScheme.name
        val function = "window.S4DWebBridge().$methodName(\"%s\");"

        // The scheme fills the single quoted placeholder, so the page receives it as a string.
        webView.evaluateJavascript(String.format(function, customPaymentScheme), null)
    }

    // SYSTEM_BRIDGE
    fun externalUserLoggedIn(accessToken: String, loginProvider: LoginProvider, webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler externalUserLoggedIn", LoginParams(accessToken, loginProvider))

        val methodName = ::externalUserLoggedIn.name
        // The token is placed inside double quotes by string templating, not by a format
        // placeholder, and the provider's raw value follows as a bare argument.
        val function = "window.S4DWebBridge().$methodName(\"$accessToken\",${LoginProvider.rawValue(loginProvider)});"

        webView.evaluateJavascript(String.format(function), null)
    }

    // SYSTEM_BRIDGE
    fun externalUserTokenRevoked(webView: WebView)
    {
        FunctionLogger.logCall("WebViewMessageHandler externalUserTokenRevoked", TokenRevokedParams())

        val methodName = ::externalUserTokenRevoked.name
        val function = "window.S4DWebBridge().$methodName();"

        webView.evaluateJavascript(String.format(function), null)
    }

    /**
     * Log map for login calls. The access token is never stored, only whether it was empty.
     */
    private class LoginParams(accessToken: String, loginProvider: LoginProvider) :
        HashMap<String, String>() {
        init {
            // An empty token is logged as "" and any other token as "***", for example "abc" is
            // logged as "***".
            put("accessToken", if (accessToken.isEmpty()) "" else "***")
            put("loginProvider", loginProvider.toString())
        }
    }

    /**
     * Values are nullable, so missing ids are stored as null entries. A null tokenProvider goes
     * through Kotlin's Any?.toString and is stored as the text "null".
     */
    private class StoreDeviceTokensParams(installationId: String?, uniqueInstallationId: String?, tokenProvider: TokenProvider?) :
        HashMap<String, String?>() {
        init {
            put("installationId", installationId)
            put("uniqueInstallationId", uniqueInstallationId)
            put("tokenProvider", tokenProvider.toString())
        }
    }

    /**
     * The key is named setBackgroundColor even though it holds the colour string.
     */
    private class SetBackgroundColorParams(setBackgroundColor: String, mode: Int) :
        HashMap<String, String>() {
        init {
            put("setBackgroundColor", setBackgroundColor)
            put("mode", mode.toString())
        }
    }

    private class StartExternalLoginParams(loginProviderId: Int) :
        HashMap<String, String>() {
        init {
            put("loginProvider", loginProviderId.toString())
        }
    }

    /**
     * Log map for storeUserData. The token is hidden the same way as in LoginParams, while
     * externalUserId is logged as it arrived, before the "undefined" and "null" check in
     * storeUserData.
     */
    private class StoreUserDataParams(token: String, provider: LoginProvider, externalUserId: String?) :
        HashMap<String, String>() {
        init {
            put("token", if (token.isEmpty()) "" else "***")
            put("loginProvider", provider.toString())
            // A null or empty external id is stored as "", so the map never holds null here.
            put("externalUserId", if (externalUserId.isNullOrEmpty()) "" else externalUserId)
        }
    }

    private class LogInUserParams(token: String?, provider: LoginProvider) :
        HashMap<String, String>() {
        init {
            // token may be null here; both null and empty give "", and anything else gives "***".
            put("token", if (token.isNullOrEmpty()) "" else "***")
            put("provider", provider.toString())
        }
    }

    /**
     * Empty maps like this one let methods without arguments pass a map to FunctionLogger.logCall
     * just like the others.
     */
    private class TokenRevokedParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class LogEventParams(eventId: Int, eventParams: String) :
        HashMap<String, String>() {
        init {
            // The event id is logged by its enum name, not by its number.
            put("eventId", AnalyticEvent.valueOf(eventId).toString())
            put("eventParams", eventParams)
        }
    }

    private class UserLocationFailedParams(permissionsFailed: Boolean) :
        HashMap<String, String>() {
        init {
            put("permissionsFailed", permissionsFailed.toString())
        }
    }

    private class UserLoggedInParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class UserLoggedOutParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class OpenRegisterModalParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class OpenLoginModalParams() :
        HashMap<String, String>() {
        init {
        }
    }

    /**
     * Both values may be null and are stored without change.
     */
    private class NotifyErrorParams(title: String?, message: String?) :
        HashMap<String, String?>() {
        init {
            put("title", title)
            put("message", message)
        }
    }

    private class OpenAppReviewParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class PaymentRedirectParams(customPaymentScheme: String) :
        HashMap<String, String>() {
        init {
            put("customPaymentScheme", customPaymentScheme)
        }
    }

    private class HapticFeedbackParams(hapticTypeId: Int) :
        HashMap<String, String>() {
        init {
            // The log shows the enum's name, not the id the page sent.
            put("hapticTypeId", HapticFeedbackType.valueOf(hapticTypeId).toString())
        }
    }

    private class RequestLocationParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class RemoveCookieParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class ShowLoaderParams() :
        HashMap<String, String>() {
        init {
        }
    }

    private class HideLoaderParams() :
        HashMap<String, String>() {
        init {
        }
    }

    /**
     * The URL is logged in full.
     */
    private class OpenExternalUrlParams(url: String) :
        HashMap<String, String>() {
        init {
            put("url", url)
        }
    }
}
