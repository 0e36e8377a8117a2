/*
 * Extension functions on MainActivity drive startup of the web-based main screen. startMainAppFlow
 * shows the loader, then on the io executor gets a store token, merges it into the stored device
 * data, saves it, loads the saved login and finally loads the main URL into the web view. Token
 * failures and a failed save still end in loadUserDataAndLoadMainUrl, so the page loads with or
 * without a token. loadMainUrl chooses between the base URL, a deep_linking_url extra on the
 * configured host and the intent's data matched against the app-link map, and records the choice
 * in deepLinkUrl. registerNetworkCallback and scheduleOfflineChecks show the offline view when
 * connectivity drops, until the activity is destroyed.
 */
package app.mainflow

import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Looper
import android.util.Pair
import android.view.View
import android.webkit.CookieManager
import android.webkit.URLUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import app.auth.AccountStore
import app.auth.BooleanCallback
import app.auth.LoginInfo
import app.auth.TokenInfo
import app.flavor.FlavorServices
import app.lifecycle.AppLifecycleTracker
import app.payment.PaymentRedirectState
import app.support.FunctionLogger
import app.support.ScaleCalculator
import app.support.ThreadDispatcher
import app.support.UrlResolver
import app.callback.ResultCallback
import app.token.TokenException
import app.token.TokenResult
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import java.lang.ref.WeakReference
import java.util.EnumMap
import java.util.HashMap
import java.util.UUID
import java.util.concurrent.TimeUnit
import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.MainActivity
import dalvarix.consumerapp.OfflineChecker
import dalvarix.consumerapp.SupportedAppLinks
import dalvarix.consumerapp.web_bridge.lib.ConsumerAppInitProperties
import dalvarix.consumerapp.web_bridge.lib.LoginProvider
import dalvarix.consumerapp.web_bridge.lib.TokenProvider

/**
 * Reads the payment scheme and the two universal-link hosts from string resources and keys them by
 * SupportedAppLinks; loadMainUrl and handleDeepLinkIntent compare the intent's scheme and host
 * against these values.
 */
fun MainActivity.buildAppLinkMap(): EnumMap<SupportedAppLinks, String> {
    val map = HashMap<SupportedAppLinks, String>()

    val universalLinksHost = resources.getString(R.string.universal_link_host)
    val universalLinksMainAppHost = resources.getString(R.string.universal_link_main_app_host)
    val paymentScheme = resources.getString(R.string.custom_payment_scheme)

    map[SupportedAppLinks.CUSTOM_PAYMENT_SCHEME] = paymentScheme
    map[SupportedAppLinks.UNIVERSAL_LINKS_HOST] = universalLinksHost
    map[SupportedAppLinks.UNIVERSAL_LINKS_MAIN_APP_HOST] = universalLinksMainAppHost

    // Given a plain HashMap, EnumMap's copy constructor needs it to be non-empty; the three puts
    // above always supply entries.
    return EnumMap(map)
}

private fun MainActivity.fetchInstallationAndStart() {
    // Saved device data skips the token request and goes straight to loading the user data and main
    // URL.
    if (deviceData == null) {
        StoreAdapter.createTokenRequester()
            .requestToken(object : ResultCallback<TokenResult, TokenException> {
                override fun onSuccess(data: TokenResult) {
                    registerDeviceWithToken(data)
                }

                // Only a non-null cause is reported to the store logger; a TokenException without
                // one goes unreported before loading continues.
                override fun onError(exception: TokenException) {
                    val cause = exception.exception
                    if (cause != null) {
                        StoreAdapter.createLogger().reportException(cause)
                    }

                    // Even in the error case we continue to load the app.
                    loadUserDataAndLoadMainUrl()
                }
            })
    } else {
        loadUserDataAndLoadMainUrl()
    }
}

/**
 * Merges a store token into the device data kept by AccountStore and saves it;
 * DeviceDataSaveCallback then sets the activity's deviceData on success and loads the user data
 * and main URL either way.
 */
fun MainActivity.registerDeviceWithToken(installationTokenResult: TokenResult) {
    // An unsuccessful result logs its exception message, if there is one, and loads the app
    // without registering a token.
    if (!installationTokenResult.isSuccessful) {
        FunctionLogger.logCall("MainActivity startMainAppFlow", object : HashMap<String?, String?>() {
            init {
                val exception = installationTokenResult.exception
                if (exception != null) {
                    put("error", exception.message)
                }
            }
        })

        loadUserDataAndLoadMainUrl() // Even in the error case we continue to load the app
        return
    }

    FunctionLogger.logCall("MainActivity startMainAppFlow", object : HashMap<String?, String?>() {
        init {
            put("token", installationTokenResult.token)
        }
    })

    AccountStore.loadToken(
        hostContext,
        BooleanCallback<Pair<Boolean, TokenInfo?>> { res ->
            var deviceData = res.second
            if (deviceData != null) {
                deviceData.customerId = installationTokenResult.token
                // TokenProvider.valueOf throws IllegalArgumentException unless the provider string
                // matches a constant name exactly, including case.
                deviceData.tokenProvider = TokenProvider.valueOf(installationTokenResult.provider)

                // An existing installation id is kept across calls; only a null or empty one is
                // replaced by a fresh random UUID.
                if (deviceData.uniqueInstallationId.isNullOrEmpty()) {
                    deviceData.uniqueInstallationId = UUID.randomUUID().toString()
                }
            } else {
                // With nothing stored, a new TokenInfo gets a random installation id plus the
                // token and provider from this result.
                deviceData = TokenInfo(
                    UUID.randomUUID().toString(),
                    installationTokenResult.token,
                    TokenProvider.valueOf(installationTokenResult.provider)
                )
            }

            AccountStore.saveToken(
                deviceData,
                hostContext,
                DeviceDataSaveCallback(this, deviceData)
            )
        })
}

/**
 * The try covers handing the flush to ThreadDispatcher.runOnBackground; an exception thrown by
 * that call is reported to the store logger instead of reaching the caller.
 */
fun flushCookiesInBackground() {
    try {
        ThreadDispatcher.runOnBackground {
            flushCookies()
        }
    } catch (e: Exception) {
        StoreAdapter.createLogger().reportException(e)
    }
}

private fun flushCookies() {
    val cookieManager = CookieManager.getInstance()
    // CookieManager.flush writes the web view's cookies to persistent storage; the log records the
    // SDK level and whether this ran on a thread other than the main looper's.
    cookieManager.flush()
    FunctionLogger.logCall(
        "writeExistingCookies",
        mapOf(
            "isBackground" to (!Looper.getMainLooper().isCurrentThread).toString(),
            "SDK" to Build.VERSION.SDK_INT.toString()
        )
    )
}

/**
 * Clears both inputs that loadMainUrl reads for deep links, so a later loadMainUrl falls back to
 * the base URL unless new data arrives.
 */
fun MainActivity.clearDeepLinkData() {
    this.intent.data = null
    this.intent.removeExtra("deep_linking_url")
}

fun startReporterIfEnabled() {
    // The reporter starts only when the tab bar source flavor is enabled, and it runs on
    // ConsumerApp.workerExecutor.
    if (FlavorServices.TAB_BAR_SOURCE.isEnabled()) {
        ConsumerApp.workerExecutor.execute(Runnable { startReporter() })
    }
}

private fun startReporter() {
    StoreAdapter.createReporter().start()
}

fun MainActivity.buildInitProperties(): ConsumerAppInitProperties {
    // The first margin is always 0. The second is the tab bar height in pixels divided by the
    // system display density, for example 168 px at density 3.0 gives 56.
    val margins: ConsumerAppInitProperties.ConsumerAppMargins = ConsumerAppInitProperties.ConsumerAppMargins(
        0f,
        ScaleCalculator.divideRounded(
            caTabBar.height,
            Resources.getSystem().displayMetrics.density
        ).toFloat()
    )
    return ConsumerAppInitProperties(
        margins,
        ConsumerAppInitProperties.ConsumerAppFeatures(FlavorServices.TAB_BAR_SOURCE.isEnabled())
    )
}

/**
 * The scheme passed on is the same custom_payment_scheme resource that loadMainUrl matches payment
 * redirects against.
 */
fun MainActivity.injectPaymentRedirectScheme() {
    ThreadDispatcher.runOnMain { applyPaymentScheme() }
}

private fun MainActivity.applyPaymentScheme() {
    webViewMessageHandler.paymentRedirectScheme(
        resources.getString(R.string.custom_payment_scheme),
        webView
    )
}

/**
 * Forwards an access token and its provider to the page through webViewMessageHandler; nothing is
 * stored locally here.
 */
fun MainActivity.loginWithToken(
    accessToken: String,
    loginProvider: LoginProvider
) {
    webViewMessageHandler.externalUserLoggedIn(
        accessToken,
        loginProvider,
        webView
    )
}

/**
 * Sends the customer id, installation id and provider to the page; unlike registerDeviceWithToken,
 * this writes nothing to AccountStore.
 */
fun MainActivity.saveDeviceData(
    deviceData: TokenInfo
) {
    webViewMessageHandler.storeDeviceTokens(
        deviceData.customerId,
        deviceData.uniqueInstallationId,
        deviceData.tokenProvider,
        webView
    )
}

/**
 * Picks the URL in stages, with each later match overriding the earlier one: the base URL, then a
 * valid deep_linking_url extra on the configured host, then the intent's data.
 */
fun MainActivity.loadMainUrl(force: Boolean = false) {
    val supportedAppLinksMap = buildAppLinkMap()
    var urlToLoad = CustomerConfig.baseUrl
    val extras: Bundle? = this.intent.extras
    if (extras != null) {
        val deepLinkingUrl = extras.getString("deep_linking_url")
        if (deepLinkingUrl != null && URLUtil.isValidUrl(deepLinkingUrl)) {
            val deepLinkingUrlContainsHost =
                isOnConfiguredHost(deepLinkingUrl, CustomerConfig.host)
            if (deepLinkingUrlContainsHost) {
                if (FlavorServices.ENVIRONMENT.isDeepLinkEnabled()) {
                    deepLinkUrl = deepLinkingUrl
                }
                urlToLoad = deepLinkingUrl
            }
        }
    }
    val deepLinkData: Uri? = this.intent.data

    if (deepLinkData != null) {
        // A payment-scheme link is rebuilt as an HTTPS URL on the configured host and sets the
        // payment redirect flag, which makes shouldForceWelcomeScreen return false.
        if (deepLinkData.scheme == supportedAppLinksMap[SupportedAppLinks.CUSTOM_PAYMENT_SCHEME]) {
            urlToLoad =
                UrlResolver.buildHttpsUrl(deepLinkData, CustomerConfig.host)
            PaymentRedirectState.setPaymentRedirect()
            deepLinkUrl = urlToLoad
        } else if (supportedAppLinksMap[SupportedAppLinks.UNIVERSAL_LINKS_HOST] == deepLinkData.host) {
            val host = supportedAppLinksMap[SupportedAppLinks.UNIVERSAL_LINKS_HOST]
            if (host != null) {
                val resolvedUrl = UrlResolver.resolveDeepLink(deepLinkData, host)
                if (resolvedUrl != null) {
                    urlToLoad = resolvedUrl
                    this.deepLinkUrl = resolvedUrl
                }
            }
        } else if (supportedAppLinksMap[SupportedAppLinks.UNIVERSAL_LINKS_MAIN_APP_HOST] == deepLinkData.host) {
            // Links on the main app host are loaded exactly as received.
            urlToLoad = deepLinkData.toString()
            this.deepLinkUrl = deepLinkData.toString()
        }
    }

    FunctionLogger.logCall(
        "MainActivity loadMainUrl",
        mapOf(
            "urlToLoad" to urlToLoad,
            "currentUrl" to webView.url,
            "willLoadNewUrl" to (webView.url != urlToLoad || force).toString(),
            "force" to force.toString()
        )
    )
    // pendingRefresh is cleared on every call, even when the URL matches and nothing is loaded.
    pendingRefresh = false
    // The page is reloaded only when the web view shows another URL or force is set;
    // loadUserDataAndLoadMainUrl never forces.
    if (webView.url != urlToLoad || force) {
        webView.loadUrl(urlToLoad)
    }
}

/**
 * Loads the base URL, the page the app starts on; like loadMainUrl, the same URL is not reloaded
 * unless forced.
 */
fun MainActivity.openHomePage(force: Boolean) {
    val homeUrl = CustomerConfig.baseUrl
    if (webView.url != homeUrl || force) {
        webView.loadUrl(homeUrl)
    }
}

/**
 * Returns true for the configured host itself or any of its subdomains, ignoring case. With
 * example.com, "shop.example.com" and "EXAMPLE.COM" match but "badexample.com" does not, because
 * the suffix check includes the dot. A null or empty configured host, or a URL without a host,
 * gives false.
 */
internal fun isOnConfiguredHost(url: String, configuredHost: String?): Boolean {
    if (configuredHost.isNullOrEmpty()) {
        return false
    }
    val urlHost = Uri.parse(url).host ?: return false
    return urlHost.equals(configuredHost, ignoreCase = true) ||
        urlHost.endsWith(".$configuredHost", ignoreCase = true)
}

/**
 * Loads the saved login and adopts it as session only when the load reported success and the token
 * is non-empty, then loads the main URL. A failed or empty load leaves the existing session as it
 * is.
 */
fun MainActivity.loadUserDataAndLoadMainUrl() {
    AccountStore.loadLogin(
        hostContext,
        object : BooleanCallback<Pair<Boolean, LoginInfo?>> {
            override fun onResult(result: Pair<Boolean, LoginInfo?>) {
                val userInfo = result.second

                if (userInfo != null && result.first && !userInfo.token.isNullOrEmpty()) {
                    session = userInfo
                }

                ThreadDispatcher.runOnMain { this@loadUserDataAndLoadMainUrl.loadMainUrl() }
            }
        })
}

/**
 * Invokes callbackFunction when the intent holds a non-empty deep_linking_url extra, and
 * separately when its data matches one of the app-link hosts or the payment scheme.
 */
fun MainActivity.handleDeepLinkIntent(callbackFunction: () -> Unit) {
    if (this.intent.extras?.containsKey("deep_linking_url") == true) {
        val extras: Bundle? = this.intent.extras
        if (extras != null && extras.containsKey("deep_linking_url")) {
            // Obtener la URL del deep link correctamente
            val deepLinkingUrl = extras.get("deep_linking_url")

            if (deepLinkingUrl != null && deepLinkingUrl.toString().isNotEmpty()) {
                // Guardar la URL nuevamente en el Intent
                this.intent.putExtra("deep_linking_url", extras.get("deep_linking_url").toString())
                callbackFunction.invoke()
            }
        }
    }

    val supportedAppLinksMap = this.buildAppLinkMap()

    // The same three cases that loadMainUrl handles: either universal-link host, or the payment
    // scheme.
    if (intent.data != null && ((intent.data?.host == supportedAppLinksMap[SupportedAppLinks.UNIVERSAL_LINKS_HOST])  ||
                (intent.data?.host == supportedAppLinksMap[SupportedAppLinks.UNIVERSAL_LINKS_MAIN_APP_HOST]) ||
                (intent.data?.scheme == supportedAppLinksMap[SupportedAppLinks.CUSTOM_PAYMENT_SCHEME]))
    ) {
        if (intent.data != null) {
            callbackFunction.invoke()
        }
    }
}

/**
 * Watches internet networks over Wi-Fi or cellular, shows the offline view when a change leaves
 * neither transport, and starts the periodic reachability checks.
 */
fun MainActivity.registerNetworkCallback() {
    val builder = NetworkRequest.Builder()

    val request = builder
        .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
        .build()

    val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)

            val usingCellular = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
            val usingWifi = networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)

            // The offline view is shown when the capabilities report neither Wi-Fi nor cellular.
            if (!usingCellular && !usingWifi) {
                showOfflineIfForeground()
            }

            FunctionLogger.logCall("connectivityManager onCapabilitiesChanged", NetworkStateMap(usingCellular, usingWifi))
        }
    }

    val connectivityManager = this.getSystemService(ConnectivityManager::class.java)
    connectivityManager.requestNetwork(request, networkCallback)
    // The callback and the offline checks hold this activity, so both end when it is destroyed.
    lifecycle.addObserver(LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            connectivityManager.unregisterNetworkCallback(networkCallback)
            // Shutting down the activity's executor also stops the fixed-rate checks that
            // scheduleOfflineChecks places on it.
            executor.shutdown()
        }
    })
    scheduleOfflineChecks()
}

/**
 * Every 10 seconds, starting at once, tests whether the main URL is reachable while the app is in
 * the foreground; the test runs on ConsumerApp.ioExecutor. A null executor means nothing is
 * scheduled.
 */
fun MainActivity.scheduleOfflineChecks() {

    val activityRef = WeakReference<MainActivity>(this).get()
    val offlineChecker = WeakReference<OfflineChecker>(OfflineChecker).get()
    val checkerExecutor = OfflineChecker.MainOfflineCheckerExecutor

    if (activityRef != null) {
        activityRef.executor?.scheduleAtFixedRate(
            {
                // Ticks while the app is not in the foreground do nothing, but the schedule keeps
                // running until the executor is shut down.
                if (AppLifecycleTracker.state == AppLifecycleTracker.AppState.FOREGROUND) {
                    ConsumerApp.ioExecutor.execute {
                        // No check is made while the offline view is visible.
                        if (FlavorServices.NO_INTERNET_VIEW.isVisible) {
                            return@execute
                        }

                        // The reachability test runs through OfflineChecker, using its
                        // MainOfflineCheckerExecutor.
                        val isCurrentPageOnline = offlineChecker?.isAbleToReachMainUrlNetwork(checkerExecutor)

                        // A null result, when there is no checker, neither shows the offline view
                        // nor counts as offline.
                        if (isCurrentPageOnline != null) {
                            if (!isCurrentPageOnline) {
                                activityRef.showOfflineIfForeground()
                            }
                        }
                    }
                }
            }, 0, 10, TimeUnit.SECONDS
        )
    }
}

/**
 * Example: with no session token, redirect enabled and no payment redirect pending, the result is
 * true. Any session token, a disabled redirect, or a payment redirect set by loadMainUrl makes it
 * false.
 */
fun MainActivity.shouldForceWelcomeScreen(): Boolean {
    val tokenExists = !this.session?.token.isNullOrEmpty()
    val redirect = PaymentRedirectState
    val willRedirect = !tokenExists && redirect.isEnabled() && !redirect.isPaymentRedirect()

    FunctionLogger.logCall(
        "shouldForceWelcomeScreen",
        mapOf("force" to willRedirect.toString())
    )

    return willRedirect
}

/**
 * The loader is shown first, and then the token and device-data chain runs on
 * ConsumerApp.ioExecutor. That chain ends with loadMainUrl, posted through
 * ThreadDispatcher.runOnMain.
 */
fun MainActivity.startMainAppFlow() {
    ThreadDispatcher.runOnMain { showLoader() }
    ConsumerApp.ioExecutor.execute {
        fetchInstallationAndStart()
    }
}

private fun MainActivity.showLoader() {
    // Until the first page has finished, the splash covers the page and the loader is not shown.
    if (!firstLoad) {
        findViewById<View>(R.id.loader_fragment_holder).bringToFront()
        FlavorServices.LOADER.onShow()
    }
}
