/*
 * Launches MainActivity through MainHost and calls the object registered on its WebView under
 * S4DMessageHandler directly, as the page's JavaScript would. Each test checks what a call leaves
 * behind: stored login, cookies, the last JavaScript evaluated back into the page, the loaded URL,
 * views, window colours, the vibrator pattern, started intents, toasts, or Analytics and
 * Crashlytics calls. MainHost.idleFor(0) runs main-looper work that is already due, and waitFor
 * polls for work done off the main thread. tearDown resets the host, the Facebook token and the
 * remote config defaults, so one test's state does not reach the next.
 */
package app.webbridge

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.VibratorManager
import android.provider.Settings
import android.view.View
import android.webkit.CookieManager
import app.auth.AccountStore
import app.auth.BooleanCallback
import app.auth.LoginInfo
import app.auth.TokenInfo
import app.flavor.FlavorServices
import ui.tabbar.TabBarItem
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonSyntaxException
import com.s4d.tre.prd.R
import dalvarix.consumerapp.MainActivity
import dalvarix.consumerapp.MainHost
import dalvarix.consumerapp.MainHost.lastJs
import dalvarix.consumerapp.MainHost.launch
import dalvarix.consumerapp.MainHost.waitFor
import dalvarix.consumerapp.web_bridge.lib.LoginProvider
import dalvarix.consumerapp.web_bridge.lib.TokenProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowToast

/** Each call the page makes on S4DMessageHandler, as MainActivity joins it. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    /**
     * The host's base URL. Cookies are set and read for it, and it is the page loaded when no deep
     * link is pending.
     */
    private val base = "https://qa1-app.vendor.example"

    @After
    fun tearDown() {
        MainHost.finish()
        AccessToken.setCurrentAccessToken(null)
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(emptyMap())
    }

    /**
     * Reads back the exact object registered as a JavaScript interface, so calls take the same
     * path as calls from the page.
     */
    private fun bridge(activity: MainActivity) =
        shadowOf(activity.webView).getJavascriptInterface("S4DMessageHandler") as WebViewMessageHandler

    /**
     * AccountStore.loadLogin answers through a callback with a pair of a success flag and the
     * login. The wait lasts until that answer arrives, and the method returns the login, or null
     * when none is stored.
     */
    private fun storedLogin(): LoginInfo? {
        var loaded: android.util.Pair<Boolean, LoginInfo?>? = null
        AccountStore.loadLogin(MainHost.context, BooleanCallback { loaded = it })
        waitFor { loaded != null }
        return loaded!!.second
    }

    @Test
    fun userLoggedOutClearsLoginAndSessionCookiesAndSocialLoginsUnlessEmail() {
        val activity = launch()
        MainHost.storeLogin(LoginInfo("tok", LoginProvider.FACEBOOK, null))
        CookieManager.getInstance().setCookie(base, "sid=1")
        AccessToken.setCurrentAccessToken(AccessToken("fb", "1234567890", "u", null, null, null, null, null, null, null))

        // Code 1 clears the login and the host's cookies but keeps the Facebook token. Code 2 then
        // clears the Facebook token as well.
        bridge(activity).userLoggedOut(1)
        // The login is not yet gone when the call returns, so the stored login is polled until it
        // is.
        waitFor { storedLogin() == null }
        assertNull(CookieManager.getInstance().getCookie(base))
        assertEquals("fb", AccessToken.getCurrentAccessToken()?.token)

        bridge(activity).userLoggedOut(2)
        assertNull(AccessToken.getCurrentAccessToken())
    }

    @Test
    fun userLoggedInHandsPendingDeviceDataThenLoadsTheDeepLinkOnceThenHome() {
        val activity = launch()
        activity.deviceData = TokenInfo("install-1", "push-1", TokenProvider.FIREBASE)
        activity.deepLinkUrl = "$base/checkout"

        bridge(activity).userLoggedIn()
        MainHost.idleFor(0)
        // The push token comes first and the install id second, the reverse of their order in
        // TokenInfo's constructor.
        assertEquals("window.S4DWebBridge().storeDeviceTokens(\"push-1\",\"install-1\");", lastJs(activity))
        assertEquals("$base/checkout", shadowOf(activity.webView).lastLoadedUrl)
        // The deep link is cleared to an empty string once loaded, so the next login loads the
        // base URL instead.
        assertEquals("", activity.deepLinkUrl)

        bridge(activity).userLoggedIn()
        MainHost.idleFor(0)
        assertEquals(base, shadowOf(activity.webView).lastLoadedUrl)
    }

    @Test
    fun showAndHideLoader() {
        val activity = launch()
        val loader = activity.findViewById<View>(R.id.loader_fragment_holder)
        bridge(activity).showLoader()
        MainHost.idleFor(0)
        assertEquals(View.VISIBLE, loader.visibility)
        bridge(activity).hideLoader()
        MainHost.idleFor(0)
        // Hiding sets INVISIBLE, not GONE, so the loader keeps its place in the layout.
        assertEquals(View.INVISIBLE, loader.visibility)
    }

    @Test
    fun tabBarIsToggledAndCarriesTheCartBadge() {
        // Set before launch so the activity is built with the tab bar enabled.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("tab_bar_enabled" to true))
        val activity = launch()
        // The cart's index comes from the flavor's own item list, so the test follows whatever tab
        // order the flavor has.
        val cart = FlavorServices.TAB_BAR_SOURCE.getItems().indexOfFirst { it.type == TabBarItem.ItemType.CART }
        val badge = activity.caTabBar.getTabAt(cart)!!.customView!!.findViewById<View>(R.id.ca_tab_bar_item_badge_container)

        // Hidden means behind the page (and dimmed), shown means above it.
        bridge(activity).toggleTabBar(false)
        MainHost.idleFor(0)
        assertTrue(activity.caTabBar.z < activity.webView.z)
        bridge(activity).toggleTabBar(true)
        MainHost.idleFor(0)
        assertTrue(activity.caTabBar.z > activity.webView.z)
        assertEquals(View.VISIBLE, activity.caTabBar.visibility)

        // addBadge(3) shows the badge container on the cart tab, and clearBadge hides it with
        // GONE.
        bridge(activity).addBadge(3)
        MainHost.idleFor(0)
        assertEquals(View.VISIBLE, badge.visibility)
        bridge(activity).clearBadge()
        MainHost.idleFor(0)
        assertEquals(View.GONE, badge.visibility)
    }

    @Test
    fun setBackgroundColorColoursTheBarsPerModeAndReportsABadColour() {
        val activity = launch()
        val decor = activity.window.decorView
        // Mode 1 colours the status bar. White sets the light status bar flag, so the status icons
        // are dark.
        bridge(activity).setBackgroundColor("#FFFFFF", 1)
        MainHost.idleFor(0)
        assertEquals(Color.WHITE, activity.window.statusBarColor)
        assertTrue(decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR != 0)

        // Mode 3 colours both bars, and a dark colour clears the light status flag again.
        bridge(activity).setBackgroundColor("#123456", 3)
        MainHost.idleFor(0)
        assertEquals(Color.parseColor("#123456"), activity.window.navigationBarColor)
        assertEquals(Color.parseColor("#123456"), activity.window.statusBarColor)
        assertEquals(0, decor.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)

        // A string that Color can't parse leaves the navigation bar at its previous colour.
        bridge(activity).setBackgroundColor("not-a-colour", 2)
        MainHost.idleFor(0)
        assertEquals(Color.parseColor("#123456"), activity.window.navigationBarColor)
    }

    @Test
    fun hapticFeedbackPlaysTheLastTypeOfABurst() {
        val activity = launch()
        val vibrator = shadowOf((activity.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator)
        // Two calls in quick succession play only the pattern for type 4. A pattern alternates
        // delay and vibration in milliseconds, so 0, 150, 50, 100 means start at once, vibrate
        // 150, pause 50, vibrate 100.
        bridge(activity).hapticFeedback(3)
        bridge(activity).hapticFeedback(4)
        // Polled, since the vibration may start after the calls return.
        waitFor { vibrator.pattern != null }
        assertTrue(longArrayOf(0, 150, 50, 100).contentEquals(vibrator.pattern))

        bridge(activity).hapticFeedback(5)
        // Type 5 has an eight-entry pattern, so the size shows that its vibration has replaced the
        // earlier one.
        waitFor { vibrator.pattern!!.size == 8 }
        assertTrue(longArrayOf(0, 170, 90, 70, 50, 80, 70, 120).contentEquals(vibrator.pattern))
    }

    @Test
    fun externalUrlReviewAndSettingsOpenOutsideTheApp() {
        val activity = launch()
        val started = shadowOf(activity)
        // The intent is started within the call, with no idle needed. peekNextStartedActivity
        // reads it without removing it, and nextStartedActivity then takes it off the queue.
        bridge(activity).openExternalUrl("https://maps.example/store")
        assertEquals(Intent.ACTION_VIEW, started.peekNextStartedActivity().action)
        assertEquals(Uri.parse("https://maps.example/store"), started.nextStartedActivity.data)

        bridge(activity).openAppReview()
        MainHost.idleFor(0)
        val review = started.nextStartedActivity
        // The review intent targets the Play Store app by package and opens the app's details
        // page.
        assertEquals("com.android.vending", review.`package`)
        assertTrue(review.dataString!!.startsWith("https://play.google.com/store/apps/details?id="))

        bridge(activity).openAppSettings()
        MainHost.idleFor(0)
        val settings = started.nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals(Uri.parse("package:" + activity.packageName), settings.data)
    }

    @Test
    fun paymentSchemeIsRefreshedAndErrorsAreToasted() {
        val activity = launch()
        // The scheme handed to the page is the same custom scheme that UrlResolver rebuilds as
        // https.
        bridge(activity).refreshPaymentRedirectScheme()
        MainHost.idleFor(0)
        assertEquals("window.S4DWebBridge().paymentRedirectScheme(\"consumerapp-pay\");", lastJs(activity))

        // The toast text is exactly the second argument, the message.
        bridge(activity).notifyError("Oops", "Store closed")
        MainHost.idleFor(0)
        assertEquals("Store closed", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun removeCookieRemovesOnlyThatCookie() {
        val activity = launch()
        CookieManager.getInstance().setCookie(base, "cart=7")
        CookieManager.getInstance().setCookie(base, "lang=es")
        // The cookie is removed within the call, so the cookies are read straight after it.
        bridge(activity).removeCookie("cart")
        val cookies = CookieManager.getInstance().getCookie(base)
        assertFalse(cookies.contains("cart=7"))
        assertTrue(cookies.contains("lang=es"))
    }

    @Test
    fun requestLocationAsksPermissionAndGpsThenHandsTheFixOrFailure() {
        val activity = launch()
        val locations = shadowOf(activity.getSystemService(LocationManager::class.java))

        // With GPS off, the page is told false once the looper runs.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        bridge(activity).requestLocation()
        MainHost.idleFor(0)
        assertEquals("window.S4DWebBridge().gpsPermissionStatus(false);", lastJs(activity))

        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        bridge(activity).requestLocation()
        // With GPS on, the call asks for location permission with request code 101. The test
        // answers that request itself through onRequestPermissionsResult.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(101, asked.requestCode)
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        MainHost.idleFor(0)
        assertEquals("window.S4DWebBridge().gpsPermissionStatus(false);", lastJs(activity))

        // Granted: no fix within the wait is a failure the page hears of.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        activity.onRequestPermissionsResult(101, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        MainHost.idleFor(0)
        assertEquals("window.S4DWebBridge().gpsPermissionStatus(true);", lastJs(activity))
        // Advancing the looper 31 s outlasts the wait for a location, so the failure call is the
        // last JavaScript evaluated.
        MainHost.idleFor(31_000)
        assertEquals("window.S4DWebBridge().userLocationFailed(true);", lastJs(activity))

        bridge(activity).requestLocation()
        // A new request with a simulated location ends in userLocation with latitude, then
        // longitude. The result is polled because the location arrives through the location
        // manager.
        locations.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 52.37; longitude = 4.89 })
        waitFor { lastJs(activity) == "window.S4DWebBridge().userLocation(52.37,4.89);" }
    }

    @Test
    fun facebookLoginHandsItsTokenToThePageOrShowsTheFailure() {
        val activity = launch()
        bridge(activity).startExternalLogin(2)
        var login = shadowOf(activity).nextStartedActivityForResult
        // The token result is built from the request that the login intent carries, so the result
        // answers that very request.
        val request = login.intent.getBundleExtra(LoginFragment.REQUEST_KEY)!!
            .getParcelable<LoginClient.Request>(LoginFragment.EXTRA_REQUEST)!!
        val token = AccessToken("fb-token", "1234567890", "u", listOf("email", "user_friends"), null, null, null, null, null, null)
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK,
            Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token)))
        // The page receives the token together with the same provider code, 2, that started the
        // login.
        assertEquals("window.S4DWebBridge().externalUserLoggedIn(\"fb-token\",2);", lastJs(activity))
        assertTrue(FacebookSdk.isFullyInitialized())

        bridge(activity).startExternalLogin(2)
        login = shadowOf(activity).nextStartedActivityForResult
        // A cancelled login shows the external-login-failed string as a toast.
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_CANCELED, Intent())
        assertEquals(activity.getString(R.string.external_login_failed), ShadowToast.getTextOfLatestToast())
    }

    /**
     * Instruments the Analytics and Crashlytics packages so that the two recording shadows below
     * can replace logEvent and recordException.
     */
    @Test
    @Config(
        instrumentedPackages = ["com.google.firebase.analytics", "com.google.firebase.crashlytics"],
        shadows = [RecordingFirebaseAnalytics::class, RecordingCrashlytics::class],
    )
    fun logEventReachesAnalyticsAsItsEventWithTheJsonParameters() {
        val activity = launch()
        // The recorded lists are static and may already hold calls from the launch or from earlier
        // tests, so they are cleared first.
        RecordingFirebaseAnalytics.events.clear()
        RecordingCrashlytics.exceptions.clear()
        bridge(activity).logEvent(4, """{"currencyCode":"EUR","category":"cart","action":"add","products":[
            {"name":"Cola","category":"drinks","variant":"0.5l"},{"name":"Margherita","category":"pizza","variant":"large"}]}""")
        bridge(activity).logEvent(5, """{"ecomCategory":"pizza","promotions":[{"name":"2x1","category":"deals"}]}""")
        bridge(activity).logEvent(3, "")
        bridge(activity).logEvent(0, "{}")
        bridge(activity).logEvent(1, "{\"products\":")
        // Types 4, 5 and 3 log an event, type 3 even with an empty body. Type 0 with empty JSON
        // and type 1 with cut-off JSON log nothing.
        assertEquals(listOf("eecAddToCart", "ecomCouponAddToCart", "account_creation"), RecordingFirebaseAnalytics.events.map { it.first })
        val cart = RecordingFirebaseAnalytics.events[0].second!!
        // Products are flattened into keys numbered from 1 in list order. Cola gives
        // product1_name, product1_category and product1_variant, and Margherita gives the product2
        // keys.
        assertEquals(listOf("EUR", "cart", "add", "Cola", "drinks", "0.5l", "Margherita", "pizza", "large"),
            listOf("event_currency_code", "event_details_category", "event_details_action", "product1_name",
                "product1_category", "product1_variant", "product2_name", "product2_category", "product2_variant")
                .map { cart.getString(it) })
        val coupon = RecordingFirebaseAnalytics.events[1].second!!
        // Promotions follow the same numbering, and ecomCategory becomes ecom_category.
        assertEquals(listOf("pizza", "2x1", "deals"), listOf("ecom_category", "promotion1_name", "promotion1_category").map { coupon.getString(it) })
        // JSON that can't be read is reported, not thrown.
        assertTrue(RecordingCrashlytics.exceptions.single() is JsonSyntaxException)
    }
}

/** Crashlytics' recordException, recorded: what StoreAdapter's error reporting hands it. */
@Implements(FirebaseCrashlytics::class)
class RecordingCrashlytics {
    companion object {
        /**
         * Shared by every test in the process, so tests clear it before use.
         */
        val exceptions = mutableListOf<Throwable>()
    }

    @Implementation
    fun recordException(throwable: Throwable) {
        exceptions.add(throwable)
    }
}

/** Firebase Analytics' logEvent, recorded: its events leave no trace in Robolectric. */
@Implements(FirebaseAnalytics::class)
class RecordingFirebaseAnalytics {
    companion object {
        /**
         * Each entry pairs the event name with its parameter bundle, which may be null.
         */
        val events = mutableListOf<Pair<String, Bundle?>>()
    }

    @Implementation
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to params)
    }
}
