/*
 * Hosts the app's main WebView screen and connects it to native services. Messages from the page
 * reach the listener inside webViewMessageHandler, which drives the loader, location, social
 * login, haptics, cookies, the tab bar and system screens, and then sends results back to the page
 * through the same handler. onCreate builds the layout, installs the splash, loader and offline
 * fragments, sets up the retry path and starts the main flow. EventBus events arrive only between
 * onStart and onStop. AppLifecycleTracker.state, set in onPause and onResume, together with
 * firstLoad decides whether showOfflineIfForeground may show the offline view.
 */
package dalvarix.consumerapp

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build.VERSION.SDK_INT
import android.os.Build.VERSION_CODES.Q
import android.os.Build.VERSION_CODES.S
import android.os.Bundle
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.provider.Settings
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.WindowManager
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Toast
import android.window.SplashScreenView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import app.auth.LoginInfo
import app.auth.TokenInfo
import app.callbacks.EventListener
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import events.DeviceTokenEvent
import events.LoginClickedEvent
import events.OpenUrlEvent
import events.RegisterClickedEvent
import app.flavor.FlavorServices
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import app.lifecycle.AppError
import app.lifecycle.AppLifecycleTracker
import app.lifecycle.AppLifecycleTracker.AppState
import app.lifecycle.Debouncer
import app.lifecycle.DualConsumer
import app.lifecycle.LocationPermissionChecker
import app.lifecycle.LocationPermissionChecker.LocationStatus
import app.loader.ScreenController
import location.LocationCallback
import app.location.LocationError
import app.location.LocationResult
import app.login.LoginResult
import app.login.SocialLogin
import app.mainflow.configureWebView
import app.mainflow.elevateWebViewLayers
import app.mainflow.flushCookiesInBackground
import app.mainflow.handleDeepLinkIntent
import app.mainflow.injectPaymentRedirectScheme
import app.mainflow.loadMainUrl
import app.mainflow.loginWithToken
import app.mainflow.openHomePage
import app.mainflow.openStoreListing
import app.mainflow.registerDeviceWithToken
import app.mainflow.registerNetworkCallback
import app.mainflow.startReporterIfEnabled
import app.mainflow.saveDeviceData
import app.mainflow.setUpNavBar
import app.mainflow.showInAppMessage
import app.mainflow.startMainAppFlow
import app.mainflow.toggleTabBarVisibility
import messaging.MessagingRegistry
import connectivity.OnRetryListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import dalvarix.consumerapp.views.custom_tab_bar.CATabBarLayout
import dalvarix.consumerapp.web_bridge.lib.BackgroundColorMode
import dalvarix.consumerapp.web_bridge.lib.HapticFeedbackType
import dalvarix.consumerapp.web_bridge.lib.LoginProvider
import app.support.FunctionLogger
import app.support.ThreadDispatcher
import ui.tabbar.TabBarItem
import webbridge.WebViewHandlerListener
import app.webbridge.WebViewMessageHandler

/**
 * Single screen that owns the WebView, the custom tab bar and the bridge listener. Most native
 * work is delegated to the app.mainflow functions called on this activity.
 */
class MainActivity : AppCompatActivity() {
    // region Properties
    private val appMessaging = ConsumerAppMessaging()

    /**
     * Assigned from the layout in onCreate. Every handler below reads it, so none of them may run
     * before onCreate has called findViewById.
     */
    lateinit var webView: WebView
    lateinit var caTabBar: CATabBarLayout
    /**
     * Set by OpenUrlEvent. After login a non-empty value is loaded instead of the home page and
     * then reset to an empty string, which isNullOrEmpty treats the same as null.
     */
    var deepLinkUrl: String? = null
    var pendingRefresh: Boolean = false
    var session: LoginInfo? = null
    /**
     * Kept here and written through saveDeviceData on login, but only while the offline view is
     * hidden.
     */
    var deviceData: TokenInfo? = null
    val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    /**
     * Read once when the activity is constructed. onCreate uses it for the splash and for the
     * loader and offline fragment transaction.
     */
    val activityFragmentManager: FragmentManager = supportFragmentManager
    /**
     * Social login providers. Logout, external login and activity results are passed to them.
     */
    val authHandlers: Array<SocialLogin> = CustomerConfig.authHandlers
    /**
     * This starts true, so showOfflineIfForeground does nothing until the first page has finished.
     */
    var firstLoad = true
    var pageFinished = true
    /**
     * The activity itself, used as the Context for toasts and vibrator system services.
     */
    val hostContext: Context = this

    val scheduler: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    // endregion

    // region EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: Any?) {
        if (event is LoginClickedEvent) {
            webViewMessageHandler.openLoginModal(webView)
        }

        if (event is RegisterClickedEvent) {
            webViewMessageHandler.openRegisterModal(webView)
        }

        if (event is DeviceTokenEvent) {
            this.registerDeviceWithToken(event.token)
        }

        // Only URLs that start with CustomerConfig.baseUrl are loaded in the WebView. For example,
        // a URL on another host is ignored completely.
        if (event is OpenUrlEvent && event.url.startsWith(
                CustomerConfig.baseUrl
            )
        ) {
            // Stored so that a login finishing afterwards reloads the same page instead of opening
            // the home page.
            this.deepLinkUrl = event.url

            this.webView.loadUrl(event.url)
        }
    }

    // endregion

    // region Web View Handler
    val webViewMessageHandler: WebViewMessageHandler =
        WebViewMessageHandler(this, object : WebViewHandlerListener() {
            override fun onShowLoader() {
                super.onShowLoader()
                FlavorServices.LOADER.onShow()
            }

            override fun onHideLoader() {
                super.onHideLoader()
                FlavorServices.LOADER.onHide()
            }

            override fun onTabBarVisibilityChanged(visible: Boolean) {
                super.onTabBarVisibilityChanged(visible)
                this@MainActivity.toggleTabBarVisibility(true, visible)
            }

            // Maps the permission state to an action. GRANTED asks the store service for a
            // location, DENIED opens the system dialog, GPS_DISABLED tells the page that GPS is
            // off, and any other status does nothing.
            override fun onLocationPermissionRequested() {
                super.onLocationPermissionRequested()
                val context: Context = this@MainActivity.applicationContext
                val permissionStatus: LocationStatus =
                    LocationPermissionChecker.checkLocationPermission(context)

                when (permissionStatus) {
                    LocationStatus.GRANTED -> {
                        FlavorServices.STORE_SERVICE.requestLocation(
                            locationCallback, PackageManager.PERMISSION_GRANTED
                        )
                    }

                    LocationStatus.DENIED -> {
                        // Request code 101 ties the answer to onRequestPermissionsResult, which
                        // then resumes the location request.
                        requestPermissions(
                            arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION),
                            101
                        )
                    }

                    LocationStatus.GPS_DISABLED -> {
                        locationCallback.onGpsStatus(false)
                    }

                    else -> {}
                }
            }

            override fun onUserLoggedIn() {
                super.onUserLoggedIn()
                val activity: MainActivity = this@MainActivity
                // Login can be reported off the main thread, so the WebView and view work is
                // posted to the main thread.
                ThreadDispatcher.runOnMain {
                    notifyUserLoggedIn(activity)
                }
            }

            private fun notifyUserLoggedIn(activity: MainActivity) {
                // The device data is saved again only while the offline view is hidden.
                // Otherwise it stays in deviceData.
                if (!FlavorServices.NO_INTERNET_VIEW.isVisible && activity.deviceData != null) {
                    activity.saveDeviceData(activity.deviceData!!)
                }

                // A pending deep link takes priority over the home page. The URL is logged before
                // it is loaded.
                if (!activity.deepLinkUrl.isNullOrEmpty()) {
                    FunctionLogger.logCall(
                        "WebViewMessageHandlerListener userLoggedIn",
                        hashMapOf<String, String?>("deepLinkingURL" to activity.deepLinkUrl)
                    )
                    activity.webView.loadUrl(activity.deepLinkUrl!!)
                } else {
                    activity.openHomePage(true)
                }

                // Cleared so that the next login opens the home page unless a new deep link
                // arrives first.
                activity.deepLinkUrl = ""
            }

            override fun onUserLoggedOut(loginProvider: LoginProvider) {
                super.onUserLoggedOut(loginProvider)

                val cookieManager = CookieManager.getInstance()

                // Session cookies are removed and then flushed so that the logout also reaches
                // persistent storage.
                cookieManager.removeSessionCookies { success -> this.onCookiesRemoved(success) }
                cookieManager.flush()

                // An email logout skips the providers. Any other provider logs out every handler,
                // not only the one that matches.
                if (loginProvider != LoginProvider.EMAIL) {
                    authHandlers.forEach {
                        it.logOut()
                    }
                }
            }

            override fun onExternalLogin(loginProvider: LoginProvider) {
                super.onExternalLogin(loginProvider)

                // Each handler whose type equals the requested provider starts a login. Success
                // passes the token and provider to loginWithToken, and failure shows a short
                // toast.
                authHandlers.forEach {
                    if (it.type == loginProvider) {
                        val activity = this@MainActivity

                        it.logIn(activity, object : DualConsumer<LoginResult, AppError> {
                            override fun acceptFirst(loginResult: LoginResult) {
                                activity.loginWithToken(loginResult.token(), loginProvider)
                            }

                            override fun acceptSecond(loginError: AppError) {
                                Toast.makeText(
                                    activity.hostContext,
                                    R.string.external_login_failed,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        })
                    }
                }
            }

            private fun onCookiesRemoved(success: Boolean) {

            }

            override fun onPaymentSchemeRequested() {
                super.onPaymentSchemeRequested()
                this@MainActivity.injectPaymentRedirectScheme()
            }

            override fun onHapticFeedback(hapticTypeId: HapticFeedbackType) {
                super.onHapticFeedback(hapticTypeId)

                try {
                    // Passed to Debouncer so that a burst of haptic requests produces a single
                    // vibration.
                    val debounceDuration = 0.2

                    Debouncer.debounce(debounceDuration) {
                        vibrate(this@MainActivity, hapticTypeId)
                    }
                } catch (e: Exception) {
                    // Errors from debouncing or vibrating are reported rather than thrown back
                    // into the bridge.
                    StoreAdapter.createLogger().reportException(e)
                }
            }

            private fun vibrate(activity: MainActivity, hapticTypeId: HapticFeedbackType) {
                // On API 31 and above the vibrator comes from VibratorManager. Below that a safe
                // cast is used, so the vibrator may be null and every vibrate call is null-safe.
                val defaultVibrator: Vibrator? = if (SDK_INT >= S) {
                    (activity.hostContext.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
                } else {
                    activity.hostContext.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                }

                // Haptic feedback is only produced on API 29 and above
                if (SDK_INT >= Q) {
                    when (hapticTypeId) {
                        HapticFeedbackType.LIGHT -> {
                            defaultVibrator?.vibrate(
                                VibrationEffect.createPredefined(VibrationEffect.EFFECT_TICK)
                            )
                        }

                        // MEDIUM uses the WebView's own haptic feedback instead of the vibrator.
                        // FLAG_IGNORE_GLOBAL_SETTING makes it play even when the user has turned
                        // off touch feedback.
                        HapticFeedbackType.MEDIUM -> {
                            activity.webView.performHapticFeedback(
                                HapticFeedbackConstants.LONG_PRESS,
                                HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING
                            )
                        }

                        HapticFeedbackType.HARD -> {
                            // Waveform timings alternate wait and vibrate in milliseconds, and -1
                            // means no repeat. Here there is no wait, then a 150 ms buzz.
                            defaultVibrator?.vibrate(
                                VibrationEffect.createWaveform(longArrayOf(0L, 150L), -1)
                            )
                        }

                        HapticFeedbackType.SUCCESS -> {
                            // Vibrates 150 ms, pauses 50 ms, then vibrates 100 ms.
                            val pattern = longArrayOf(0L, 150L, 50L, 100L)
                            defaultVibrator?.vibrate(VibrationEffect.createWaveform(pattern, -1))
                        }

                        HapticFeedbackType.ERROR -> {
                            // Four buzzes of 170, 70, 80 and 120 ms, separated by pauses of 90, 50
                            // and 70 ms.
                            val pattern = longArrayOf(0L, 170L, 90L, 70L, 50L, 80L, 70L, 120L)
                            defaultVibrator?.vibrate(VibrationEffect.createWaveform(pattern, -1))
                        }

                        else -> {
                            // Unhandled types are reported with their ordinal, and no vibration
                            // plays.
                            StoreAdapter.createLogger().reportException(
                                Exception("HapticFeedback invalid hapticTypeId: " + hapticTypeId.ordinal)
                            )
                        }
                    }
                }
            }

            override fun onBackgroundColorChanged(
                backgroundColor: String,
                mode: BackgroundColorMode
            ) {
                super.onBackgroundColorChanged(backgroundColor, mode)
                // A weak reference lets the styler keep no strong hold on the window, and through
                // it the activity.
                val windowRef = WeakReference(this@MainActivity.window)
                // The color string and mode are passed to the styler unchanged.
                FlavorServices.WINDOW_COLOR_STYLER.applyBackgroundColor(backgroundColor, mode, windowRef)
            }

            override fun onTabBadgeChanged(count: Int) {
                super.onTabBadgeChanged(count)
                val activity: MainActivity = this@MainActivity
                // Tab bar views must be changed on the UI thread, so the badge update is posted
                // there.
                ThreadDispatcher.runOnMain {
                    activity.caTabBar.setBadge(count)
                }
            }

            override fun onBadgeCleared() {
                super.onBadgeCleared()
                val activity: MainActivity = this@MainActivity
                ThreadDispatcher.runOnMain { clearTabBadge(activity) }
            }

            private fun clearTabBadge(activity: MainActivity) {
                activity.caTabBar.clearBadge()
            }

            override fun onCookieRemoved(cookieName: String) {
                super.onCookieRemoved(cookieName)
                // Flushing writes the cookie store's current state to persistent storage after the
                // page removes a cookie.
                CookieManager.getInstance().flush()
            }

            override fun onOpenUrl(url: String) {
                super.onOpenUrl(url)
                // Opens the URL in whichever app handles ACTION_VIEW. If no app can handle it,
                // startActivity throws, and the exception is reported instead of crashing.
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                } catch (e: Exception) {
                    StoreAdapter.createLogger().reportException(e)
                }
            }

            override fun onOpenStoreListing() {
                super.onOpenStoreListing()
                this@MainActivity.openStoreListing()
            }

            override fun onOpenAppSettings() {
                super.onOpenAppSettings()
                val activity: MainActivity = this@MainActivity
                ThreadDispatcher.runOnMain { openAppSettings(activity) }
            }

            // Builds a URI of the form package:<packageName>, which opens this app's details page
            // in system settings.
            private fun openAppSettings(activity: MainActivity) {
                val intent: Intent = Intent()
                intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                val packageName: String = activity.packageName
                val packageScheme: String = "package"
                val packageInfoUri: Uri =
                    Uri.fromParts(packageScheme, packageName, null)
                intent.data = packageInfoUri
                activity.startActivity(intent)
            }
        })

    // endregion

    // region Activity Events
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = intent.extras

        // A missing deep_linking_url extra is logged as the text "null", because toString on a
        // null value returns that string.
        FunctionLogger.logCall(
            "onCreate", mapOf<String, String?>(
                "data" to intent.dataString,
                "extras" to bundle?.get("deep_linking_url").toString()
            )
        )

        // Must run before findViewById and before the fragment transaction, which need these
        // layout containers.
        setContentView(R.layout.activity_main)

        FlavorServices.SPLASH_SCREEN.show(this.activityFragmentManager, R.id.splash_layout)

        this.webView = findViewById<WebView>(R.id.webView)
        this.caTabBar = findViewById<CATabBarLayout>(R.id.caTabBar)

        if (SDK_INT >= S) {
            // On API 31 and above the system splash is removed as soon as its exit animation
            // starts, leaving the splash fragment shown above.
            splashScreen.setOnExitAnimationListener { splashScreenView ->
                removeSplash(splashScreenView)
            }
        }

        MessagingRegistry.register(this.appMessaging)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
            WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        )
        // Lets the screen turn off normally while this activity is visible.
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        this.registerNetworkCallback()
        // Places the flavor's loader and offline fragments in their holders. showOffline and the
        // tab listener depend on these fragments.
        activityFragmentManager.beginTransaction()
            .replace(R.id.loader_fragment_holder, FlavorServices.LOADER.getFragment())
            .replace(
                R.id.offline_layout_fragment_holder,
                FlavorServices.NO_INTERNET_VIEW.fragment
            )
            .commit()

        // Retry hides the WebView but keeps its layout space, adjusts the tab bar, and runs the
        // main flow again from the start.
        FlavorServices.NO_INTERNET_VIEW.setRetryListener(object : OnRetryListener {
            override fun onRetry() {
                webView.visibility = View.INVISIBLE
                this@MainActivity.toggleTabBarVisibility(false, true)
                this@MainActivity.startMainAppFlow()
            }
        })

        // The layers and WebView are set up before startMainAppFlow runs.
        this.elevateWebViewLayers()
        this.configureWebView()
        this.startMainAppFlow()

        this.setUpNavBar()
        startReporterIfEnabled()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Make sure that intent.getData retrieves the new intent each time it's called.
        setIntent(intent)

        val extras = getIntent().extras

        FunctionLogger.logCall(
            "onNewIntent", mapOf<String, String?>(
                "data" to getIntent().dataString,
                "extras" to extras?.get("deep_linking_url").toString()
            )
        )

        // Passes loadMainUrl as the fallback that handleDeepLinkIntent receives as its lambda.
        this.handleDeepLinkIntent { this.loadMainUrl() }
    }

    override fun onStart() {
        super.onStart()
        // Registration is paired with unregister in onStop, so events posted while the activity is
        // stopped are not received here.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()
        // showOfflineIfForeground reads this state. Only FOREGROUND shows the offline view.
        AppLifecycleTracker.state = AppState.PAUSED
        // Cookies are flushed on pause so that session state is persisted when the app leaves the
        // foreground.
        flushCookiesInBackground()
    }

    override fun onResume() {
        super.onResume()
        // Marks the app as foreground, which allows showOfflineIfForeground to act again.
        AppLifecycleTracker.state = AppState.FOREGROUND
        this.showInAppMessage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Each login handler receives every result that carries data. Results without data are
        // dropped.
        if (data != null) {
            authHandlers.forEach {
                it.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(
            requestCode,
            permissions,
            grantResults
        )
        // 101 is the request code used for the location permission
        if (requestCode == 101) {
            // Empty results, for example from an interrupted request, leave the page without any
            // answer. Only the first entry is checked, which matches the single permission
            // requested.
            if (grantResults.isNotEmpty()) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // On a grant the page is first told that GPS is enabled, and then a location
                    // is requested with the grant result.
                    locationCallback.onGpsStatus(true)
                    FlavorServices.STORE_SERVICE.requestLocation(
                        locationCallback,
                        grantResults[0]
                    )
                } else {
                    locationCallback.onGpsStatus(false)
                }
            }
        }
    }

    override fun onBackPressed() {
        // The back button walks the WebView history first and closes the activity only when there
        // is no page to go back to.
        if (this.webView.canGoBack()) {
            this.webView.goBack()
        } else {
            finish()
            super.onBackPressed()
        }
    }

    // endregion

    // region Tools
    fun showOfflineIfForeground() {
        // The offline view is shown on three conditions: the first page finished, the offline view
        // not visible, and the app in the foreground. Then the splash is replaced on the main
        // thread.
        if (!firstLoad) {
            // Skipped when the offline view is already visible, so repeated network losses do not
            // show it again.
            if (!FlavorServices.NO_INTERNET_VIEW.isVisible && AppLifecycleTracker.state == AppState.FOREGROUND) {
                val activity: MainActivity = this
                ThreadDispatcher.runOnMain { showOffline(activity) }
            }
        }
    }


    // endregion

    private val locationCallback: LocationCallback = object : LocationCallback {
        override fun onComplete(result: LocationResult) {
            // Logs the coordinates and accuracy, and whether the callback arrived on the main
            // looper thread.
            FunctionLogger.logCall(
                "MainActivity userLocationCallback onComplete",
                mapOf(
                    "location" to "lon:" + result.longitude + "; lat:" + result.latitude + "; acc:" + result.accuracy,
                    "isMainThread" to (Looper.getMainLooper().thread == Thread.currentThread()).toString()
                )
            )

            val activity: MainActivity = this@MainActivity
            ThreadDispatcher.runOnMain {
                notifyLocation(activity, result)
            }
        }

        override fun onError(error: LocationError) {
            val activity: MainActivity = this@MainActivity
            ThreadDispatcher.runOnMain {
                notifyLocationError(activity, error)
            }
        }

        override fun onGpsStatus(enabled: Boolean) {
            val activity: MainActivity = this@MainActivity
            ThreadDispatcher.runOnMain {
                notifyGpsStatus(activity, enabled)
            }
        }

        private fun notifyGpsStatus(activity: MainActivity, enabled: Boolean) {
            activity.webViewMessageHandler.gpsPermissionStatus(enabled, activity.webView)
        }

        private fun notifyLocationError(activity: MainActivity, error: LocationError) {
            // The page receives true for errors that are not permanent and false for permanent
            // ones.
            val permission = !error.isPermanent
            activity.webViewMessageHandler.userLocationFailed(permission, activity.webView)
        }

        private fun notifyLocation(activity: MainActivity, result: LocationResult) {
            // Latitude comes before longitude here, the reverse of the order in the log above.
            activity.webViewMessageHandler.userLocation(
                result.latitude,
                result.longitude,
                activity.webView
            )
        }
    }

    /**
     * Handles taps on the tab bar by loading the tapped item's URL in the WebView.
     */
    val tabListener: EventListener = object : EventListener {
        override fun onEvent(item: TabBarItem) {
            val uri = item.url
            // Items without a URL are ignored, so no log entry is written and no page is loaded.
            if (uri == null) {
                return
            }

            val activity: MainActivity = this@MainActivity

            FunctionLogger.logCall(
                "barSelected", mapOf<String, String>(
                    "itemUrl" to uri.toString()
                )
            )

            val showPageLoader: Boolean = ScreenController.showsPageLoader

            // The loader is shown before loadUrl, so it already shows while the tab page loads.
            if (showPageLoader) {
                FlavorServices.LOADER.onShow()
            }

            activity.webView.loadUrl(uri.toString())
        }
    }

    private fun removeSplash(splashView: SplashScreenView) {
        // Removes the system splash view so that the app's own splash fragment stays visible.
        splashView.remove()
    }

    /**
     * Shows the offline view and removes the splash and tab bar. It is only called on the main
     * thread from showOfflineIfForeground.
     */
    private fun showOffline(activity: MainActivity) {
        // The offline view is cleared and shown before the splash is detached.
        FlavorServices.NO_INTERNET_VIEW.enableRetry()

        FlavorServices.NO_INTERNET_VIEW.setOfflineVisible(true)

        FlavorServices.SPLASH_SCREEN.dismiss()

        activity.toggleTabBarVisibility(false, true)
    }
}
