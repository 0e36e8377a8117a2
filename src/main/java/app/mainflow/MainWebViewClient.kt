/*
 * Drives the main activity's WebView through each page load and decides where every navigation
 * goes. onPageStarted clears the activity's pageFinished flag and may schedule a delayed loader,
 * and onPageFinished sets the flag again, hides the loader and shows either the page or the
 * offline view depending on pendingRefresh. onReceivedError sets pendingRefresh when the main host
 * fails to connect, between the start that cleared it and the finish that reads it. The first
 * finished page also runs one-time setup: session login, device token sync and the welcome screen.
 * shouldOverrideUrlLoading sends non-web schemes to intents, keeps base-host pages in the WebView
 * and opens other hosts outside it.
 */
package app.mainflow

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.flavor.FlavorServices
import app.lifecycle.AppError
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.AppLifecycleTracker.AppState
import app.lifecycle.DualConsumer
import app.loader.ScreenController
import app.payment.PaymentRedirectState
import app.support.CustomTabLauncher
import app.support.FunctionLogger
import app.support.ThreadDispatcher
import app.support.UrlResolver
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.TimeUnit
import dalvarix.consumerapp.Constants
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.MainActivity
import dalvarix.consumerapp.web_bridge.lib.LoginProvider

/**
 * Reads and writes the activity's public firstLoad, pageFinished and pendingRefresh flags, so the
 * activity and these callbacks share that state.
 */
class MainWebViewClient(private val mainActivity: MainActivity) : WebViewClient() {

    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        mainActivity.clearDeepLinkData()
        FlavorServices.NO_INTERNET_VIEW.enableRetry()
        // The offline view shows only when an error during this load set pendingRefresh, and the
        // WebView is hidden in that same case, so the two are never visible together.
        FlavorServices.NO_INTERNET_VIEW.setOfflineVisible(mainActivity.pendingRefresh)
        mainActivity.webView.visibility =
            if (mainActivity.pendingRefresh) View.INVISIBLE else View.VISIBLE
        // The tab bar follows the WebView visibility set on the line above.
        mainActivity.toggleTabBarVisibility(mainActivity.webView.visibility == View.VISIBLE, true)
        mainActivity.title = view.title

        // Init properties are injected on every finished page, not only the first, so each newly
        // loaded page receives them.
        mainActivity.webViewMessageHandler.injectInitProperties(
            mainActivity.buildInitProperties(), mainActivity.webView
        )

        // firstLoad is cleared just below, so splash dismissal, session restore, token sync and the
        // welcome screen run for the first finished page only.
        if (mainActivity.firstLoad) {
            mainActivity.applyThemeBackground()
            FlavorServices.SPLASH_SCREEN.onFirstPageLoaded(mainActivity.activityFragmentManager)
            FlavorServices.WINDOW_COLOR_STYLER.applyInitialNavigationColor(WeakReference(mainActivity.window))

            mainActivity.firstLoad = false
            try {
                // A resource lookup that throws is reported rather than rethrown, so the rest of
                // the first-load setup still runs. The toast needs the flag on, the environment
                // not enabled and a non-empty text.
                if(mainActivity.resources.getBoolean(R.bool.check_hms_market)) {
                    val wrongMarketText = mainActivity.resources.getString(R.string.wrong_market_error)
                    if (!CustomerConfig.isEnvEnabled && wrongMarketText.isNotEmpty()) {
                        ThreadDispatcher.runOnMain {
                            Toast.makeText(mainActivity.hostContext, wrongMarketText, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            } catch (e: Exception) {
                StoreAdapter.createLogger().reportException(e)
            }
            val environment = FlavorServices.ENVIRONMENT
            // For non-email providers, each auth handler whose type matches checks login status
            // asynchronously. A true result or an error revokes the token in the page, and false
            // logs in with the stored token. Email sessions log in directly without a check.
            if (mainActivity.session != null && environment.isSessionRestoreEnabled()) {
                mainActivity.session?.let { sessionInfo ->
                    if (sessionInfo.loginProvider != LoginProvider.EMAIL) {
                        for (socialAuthHandler in mainActivity.authHandlers) {
                            if (socialAuthHandler.type == sessionInfo.loginProvider) {
                                socialAuthHandler.checkLoginStatus(object : DualConsumer<Boolean, AppError> {
                                    override fun acceptFirst(t: Boolean) {
                                        if (t) {
                                            mainActivity.webViewMessageHandler.externalUserTokenRevoked(mainActivity.webView)
                                        } else {
                                            mainActivity.webViewMessageHandler.logInUser(
                                                sessionInfo.token,
                                                sessionInfo.loginProvider,
                                                view
                                            )
                                        }
                                    }

                                    override fun acceptSecond(t: AppError) {
                                        mainActivity.webViewMessageHandler.externalUserTokenRevoked(mainActivity.webView)
                                    }
                                })
                            }
                        }
                    } else {
                        mainActivity.webViewMessageHandler.logInUser(
                            sessionInfo.token,
                            sessionInfo.loginProvider,
                            view
                        )
                    }
                }
            }
            // Runs once, on the first load, before the device tokens are stored.
            mainActivity.injectPaymentRedirectScheme()
            if (mainActivity.deviceData != null && environment.isDeviceTokenSyncEnabled()) {
                mainActivity.deviceData?.let { deviceData ->
                    mainActivity.webViewMessageHandler.storeDeviceTokens(
                        deviceData.customerId,
                        deviceData.uniqueInstallationId,
                        deviceData.tokenProvider,
                        mainActivity.webView
                    )
                }
            }

            // Show the welcome screen once, only while the app is in the foreground
            ThreadDispatcher.runOnMainDelayed({
                // The preference defaults to true, so a fresh install shows the welcome screen. It
                // is written false only when the screen actually opens in the foreground, so if
                // the app is in the background after the 500 ms delay, it is not shown and the
                // preference stays true.
                val preferences = mainActivity.getPreferences(Context.MODE_PRIVATE)
                val welcomeAlertKey = Constants.welcomeScreenKey
                var welcomeAlertValue = preferences.getBoolean(welcomeAlertKey, true)
                // A forced welcome screen also resets the payment redirect mode, even when the
                // stored preference is already false.
                if (mainActivity.shouldForceWelcomeScreen()) {
                    welcomeAlertValue = true
                    PaymentRedirectState.resetMode()
                }
                if (welcomeAlertValue) {
                    val state = AppLifecycleTracker.state
                    if (state == AppState.FOREGROUND) {
                        val editor: SharedPreferences.Editor = preferences.edit()
                        editor.putBoolean(Constants.welcomeScreenKey, false)
                        editor.apply()
                        mainActivity.openWelcomeScreen()
                    }
                }
            }, 500)
        }
        // Set on every finished page, including the first, when onPageStarted never cleared it.
        mainActivity.pageFinished = true

        // By now pageFinished is true, so the 1500 ms task from onPageStarted will not show
        // loading after this hides it.
        ThreadDispatcher.runOnMainDelayed({
            // The loader is hidden 300 ms after every finished page, whether or not it was shown.
            FlavorServices.LOADER.onHide()
        }, 300)
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        // No loader is scheduled during the first load, and pageFinished is left unchanged then.
        if (!mainActivity.firstLoad) {
            // Cleared on every page start after the first load and set back to true in
            // onPageFinished, so the delayed task below shows loading only if the page has not
            // finished within 1500 ms.
            mainActivity.pageFinished = false
            if (ScreenController.showsPageLoader) {
                // Only show the loading state if the page is still not finished after a delay
                mainActivity.scheduler.schedule(Runnable {
                    if (!mainActivity.pageFinished) {
                        ThreadDispatcher.runOnMain {
                            FlavorServices.LOADER.onShow()
                        }
                    }
                }, 1500, TimeUnit.MILLISECONDS)
            }
        }
        // Resetting here means an error from an earlier load does not keep the offline view after
        // a retry. onReceivedError can set it again during this load.
        mainActivity.pendingRefresh = false
    }

    override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {

        val errorCode = error.errorCode
        // The host check is a substring match. Errors from unrelated hosts, or any error while the
        // app is not in the foreground, change nothing on screen and are only logged below.
        if (AppLifecycleTracker.state == AppState.FOREGROUND && "${request.url.host}".contains(
                CustomerConfig.host
            )
        ) {
            // Only these connection-type failures switch to the offline view. Other codes, such as
            // a missing file, leave the page as it is.
            if (errorCode == WebViewClient.ERROR_PROXY_AUTHENTICATION || errorCode == WebViewClient.ERROR_BAD_URL || errorCode == WebViewClient.ERROR_HOST_LOOKUP || errorCode == WebViewClient.ERROR_TIMEOUT
                || errorCode == WebViewClient.ERROR_REDIRECT_LOOP || errorCode == WebViewClient.ERROR_CONNECT
            ) {
                mainActivity.webView.visibility = View.INVISIBLE
                mainActivity.toggleTabBarVisibility(false, true)
                FlavorServices.NO_INTERNET_VIEW.setOfflineVisible(true)
                mainActivity.pendingRefresh = true
            }
        }

        // Logged for every error, whichever branch was taken above.
        FunctionLogger.logCall("onReceivedError", ReceivedErrorParams(errorCode, request, error))
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        // The same error is both logged as a call and reported as an exception whose message
        // carries the primary error code, URL and full details.
        FunctionLogger.logCall("onReceivedSslError", SslErrorParams(error))

        StoreAdapter.createLogger().reportException(
            Exception(
                String.format(
                    Locale.getDefault(),
                    "SSLError:%d\nUrl:%s\nDetails:%s",
                    error.primaryError,
                    error.url,
                    error.toString()
                )
            )
        )

        // The handler is answered on the main thread, where the toast and dialog must be shown.
        ThreadDispatcher.runOnMain {
            if ("prdSampleStore".lowercase(Locale.ROOT).contains("prd")) {
                Toast.makeText(
                    mainActivity.hostContext,
                    R.string.ssl_error_message,
                    Toast.LENGTH_SHORT
                ).show()
                // Certificate errors are never accepted silently
                handler.cancel()
            } else {
                val builder: AlertDialog.Builder = AlertDialog.Builder(mainActivity.hostContext)
                val dialog: Dialog
                builder.setMessage(R.string.ssl_error_message_dialogue)
                    .setPositiveButton("OK") { dialog, id -> handler.proceed() }
                    .setNegativeButton(R.string.general_cancel, { dialog, id -> handler.cancel() })
                    .let { dialog = it.create() }
                dialog.show()
            }
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning false lets the WebView load the request itself.
        val requestUrl: Uri = request.url ?: return false

        val urlStr = requestUrl.toString()
        // With no app for the scheme, the failure is reported instead of crashing.
        if (urlStr.startsWith("mailto:")) {
            val mailIntent = Intent(Intent.ACTION_SENDTO, request.url)
            try {
                mainActivity.startActivity(mailIntent)
            } catch (e: Exception) {
                StoreAdapter.createLogger().reportException(e)
            }
            // True whether or not an app was found, so the WebView never tries to load a mailto
            // URL.
            return true
        }

        // These schemes are handed to ACTION_VIEW, and a missing handler is reported the same way.
        if (urlStr.startsWith("share:") || urlStr.startsWith("tel:") || urlStr.startsWith("sms:")) {
            val intent = Intent(Intent.ACTION_VIEW, request.url)
            try {
                mainActivity.startActivity(intent)
            } catch (e: Exception) {
                StoreAdapter.createLogger().reportException(e)
            }
            return true
        }

        // A URL without a scheme is left for the WebView to load.
        val scheme = requestUrl.scheme ?: return false
        return when {
            // The custom payment return is rebuilt as an https URL on the customer host, marked as
            // a payment redirect and loaded in the same WebView. Returning true stops the original
            // custom-scheme load.
            scheme == mainActivity.resources.getString(R.string.custom_payment_scheme) -> {
                val newUrl =
                    UrlResolver.buildHttpsUrl(requestUrl, CustomerConfig.host)
                PaymentRedirectState.setPaymentRedirect()
                mainActivity.webView.loadUrl(newUrl)
                true
            }
            // Matches both http and https.
            scheme.startsWith("http") -> {
                val host = requestUrl.host
                // Base-host pages, including subdomains, return false and stay in the WebView.
                // Other hosts go either to the external opener, when they contain the payment
                // host, or to a custom tab.
                if (host != null && !isBaseHost(host)) {
                    val paymentHost =
                        mainActivity.resources.getString(R.string.payment_service_host)
                    // The emptiness check matters because contains("") is true for every host,
                    // which would send every external host to the external opener.
                    if (paymentHost.isNotEmpty() && host.lowercase(Locale.ROOT).contains(paymentHost)) {
                        mainActivity.webViewMessageHandler.openExternalUrl(requestUrl.toString())
                    } else {
                        CustomTabLauncher.openCustomTab(urlStr, view.context)
                    }
                    return true
                }
                return false
            }
            // Other schemes go through a chooser, and a failure to start it shows the
            // missing-payment-app message. data URLs fall to the else branch and load in the
            // WebView.
            !scheme.startsWith("http") && scheme != "data" -> {
                var externalUrl = urlStr
                // For this one host, the intent scheme is rewritten to https before the view
                // intent is built.
                if (urlStr.contains("intent://bankieren.ideal.ing.nl")) {
                    externalUrl = urlStr.replace("intent", "https")
                }
                val genericIntent = Intent(Intent.ACTION_VIEW, Uri.parse(externalUrl))
                val chooser = Intent.createChooser(
                    genericIntent,
                    mainActivity.resources.getString(R.string.payment_app_title)
                )
                try {
                    mainActivity.startActivity(chooser)
                } catch (_: Exception) {
                    mainActivity.showMissingPaymentApp()
                }
                return true
            }
            else -> return false
        }
    }

    /**
     * Compares case-insensitively. With base "shop.test", both "SHOP.test" and "m.shop.test"
     * match, but "myshop.test" does not, because a subdomain must end in a dot followed by the
     * base.
     */
    private fun isBaseHost(host: String): Boolean {
        val base = CustomerConfig.host.lowercase(Locale.ROOT)
        val candidate = host.lowercase(Locale.ROOT)
        return candidate == base || candidate.endsWith(".$base")
    }

    /**
     * Parameter map for FunctionLogger with the SSL primary error code and description.
     */
    class SslErrorParams(error: SslError) : HashMap<String, String>() {
        init {
            put("errorCode", error.primaryError.toString())
            put("errorDescription", error.toString())
        }
    }

    /**
     * Parameter map for FunctionLogger. The activity state is read when the map is built, so it
     * records the state at the time of the error.
     */
    class ReceivedErrorParams(
        errorCode: Int,
        request: WebResourceRequest,
        error: WebResourceError
    ) : HashMap<String, String>() {
        init {
            put("errorCode", errorCode.toString())
            put("url", request.url.toString())
            put(
                "errorDescription",
                error.description.toString()
            )
            put(
                "activityState",
                AppLifecycleTracker.state.toString()
            )
        }
    }
}
