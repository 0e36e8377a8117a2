/*
 * Exercises MainActivity through MainHost. A launch waits until the WebView has loaded a URL and
 * the background start work has settled, and the tests then read the shadow WebView's last loaded
 * URL and last evaluated JavaScript. finishPage stands in for a finished page load by calling the
 * activity's WebViewClient directly, and idleFor moves delayed main-thread work forward. Tests
 * leave static state behind (activities, payment redirect mode, the Facebook access token), so
 * tearDown destroys every launched activity and resets the rest.
 */
package dalvarix.consumerapp

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import app.auth.LoginInfo
import app.auth.TokenInfo
import app.callback.ResultCallback
import app.mainflow.FullscreenChromeClient
import app.mainflow.MainWebViewClient
import app.mainflow.loadMainUrl
import app.mainflow.startMainAppFlow
import android.webkit.WebView
import app.payment.PaymentRedirectState
import app.token.TokenException
import app.token.TokenResult
import app.webbridge.WebViewMessageHandler
import com.dalvarix.storeadapter.StoreAdapter
import com.facebook.AccessToken
import com.s4d.tre.prd.R
import dalvarix.consumerapp.MainHost.finishPage
import dalvarix.consumerapp.MainHost.lastJs
import dalvarix.consumerapp.MainHost.launch
import dalvarix.consumerapp.MainHost.waitFor
import dalvarix.consumerapp.web_bridge.lib.LoginProvider
import dalvarix.consumerapp.web_bridge.lib.TokenProvider
import events.LoginClickedEvent
import events.OpenUrlEvent
import events.RegisterClickedEvent
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Start, deep links and the first finished page, through MainActivity. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * This is the URL the preConsumerApp build starts with, and deep links on a foreign host fall
     * back to it.
     */
    private val base = "https://qa1-app.vendor.example"

    @After
    fun tearDown() {
        // Destroying the activities unregisters their network callbacks and ends their offline
        // checks, so those cannot run on into later tests.
        MainHost.finish()
        // Payment mode and the Facebook token are process-wide, and left set they would change
        // what later tests' pages are handed.
        PaymentRedirectState.resetMode()
        AccessToken.setCurrentAccessToken(null)
    }

    @Test
    fun startLoadsTheBaseUrlWithBridgeLoaderAndOfflineView() {
        val activity = launch()
        val web = shadowOf(activity.webView)
        assertEquals(base, web.lastLoadedUrl)
        // The page reaches native code through the JavaScript interface registered under the name
        // S4DMessageHandler.
        assertTrue(web.getJavascriptInterface("S4DMessageHandler") is WebViewMessageHandler)
        assertTrue(web.webViewClient is MainWebViewClient)
        assertTrue(web.webChromeClient is FullscreenChromeClient)
        assertTrue(activity.webView.settings.javaScriptEnabled)
        val fragments = activity.supportFragmentManager
        assertNotNull(fragments.findFragmentById(R.id.loader_fragment_holder))
        assertNotNull(fragments.findFragmentById(R.id.offline_layout_fragment_holder))
        // The failed push token (no Play services here) still loads the page; no device data.
        assertNull(activity.deviceData)

        // The token service reports one failure once.
        var failures = 0
        // A direct request shows how StoreAdapter's token requester reports failure in this
        // environment.
        StoreAdapter.createTokenRequester().requestToken(object : ResultCallback<TokenResult, TokenException> {
            override fun onSuccess(data: TokenResult) = Unit
            override fun onError(exception: TokenException) { failures++ }
        })
        waitFor { failures > 0 }
        // After the first failure, the real-time sleep and the idled main looper give a duplicate
        // callback time to arrive before the count is checked.
        Thread.sleep(200)
        MainHost.idleFor(200)
        assertEquals(1, failures)

        // The network callback and the offline checks end with the activity.
        val connectivity = shadowOf(activity.getSystemService(ConnectivityManager::class.java))
        // While the activity is alive, exactly one network callback is registered.
        assertEquals(1, connectivity.networkCallbacks.size)
        MainHost.finish()
        assertTrue(connectivity.networkCallbacks.isEmpty())
        assertTrue(activity.executor.isShutdown)
    }

    @Test
    fun storedSessionIsLoadedOnlyWithAToken() {
        // A stored login with an empty token leaves the session null, even though a login was
        // saved.
        MainHost.storeLogin(LoginInfo("", LoginProvider.EMAIL, null))
        assertNull(launch().session)
        // Each launch adds a controller, and this one is destroyed before the second launch.
        MainHost.finish()

        MainHost.storeLogin(LoginInfo("tok", LoginProvider.EMAIL, null))
        val activity = launch()
        // The session is loaded through AccountStore off the main thread, so the test waits for
        // it.
        waitFor { activity.session != null }
        assertEquals("tok", activity.session!!.token)
    }

    @Test
    fun deepLinksDecideTheUrlLoaded() {
        fun extra(url: String) = MainHost.intent().putExtra("deep_linking_url", url)
        fun link(url: String) = MainHost.intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse(url))
        // intent, URL loaded, deep link kept for after a login
        val cases = listOf(
            Triple(extra("$base/menu"), "$base/menu", "$base/menu"),
            Triple(extra("https://m.qa1-app.vendor.example/deals"), "https://m.qa1-app.vendor.example/deals", "https://m.qa1-app.vendor.example/deals"),
            Triple(extra("https://otherqa1-app.vendor.example/x"), base, null),
            Triple(link("https://link.vendor.example/deals?store=4"), "$base/deals?store=4", "$base/deals?store=4"),
            Triple(link("https://link.vendor.example/"), base, base),
            Triple(link("$base/account"), "$base/account", "$base/account"),
            Triple(link("consumerapp-pay://checkout/done?id=5"), "$base/done?id=5", "$base/done?id=5"),
        )
        // Worked cases: an extra on the base host loads as given, and a subdomain of it is also
        // accepted. A host that only ends in the base host's name, without a dot, loads the base
        // URL and keeps no deep link. A link-host URL keeps its path and query on the base URL,
        // and its bare root gives the base URL. The payment scheme drops its own host and keeps
        // only the path and query.
        for ((intent, loaded, deepLink) in cases) {
            // The payment case must stay last: PaymentRedirectState is reset only in tearDown, so
            // any case after it would still see the flag set.
            val activity = launch(intent)
            assertEquals(loaded, shadowOf(activity.webView).lastLoadedUrl)
            assertEquals(deepLink, activity.deepLinkUrl)
            // Only the payment link (the last case) flags a payment redirect.
            assertEquals(intent.scheme == "consumerapp-pay", PaymentRedirectState.isPaymentRedirect())
            // Once the page has loaded, neither source applies the link again.
            finishPage(activity)
            assertFalse(activity.intent.hasExtra("deep_linking_url"))
            assertNull(activity.intent.data)
            MainHost.finish()
        }
    }

    @Test
    fun newIntentLoadsItsLinkAndTheSameUrlIsNotReloadedUnlessForced() {
        val activity = launch()
        // newIntent hands the link to the already running activity; its path is mapped onto the
        // base URL and loaded asynchronously, hence the wait.
        MainHost.controller(activity).newIntent(
            MainHost.intent().setAction(Intent.ACTION_VIEW).setData(Uri.parse("https://link.vendor.example/menu"))
        )
        waitFor { shadowOf(activity.webView).lastLoadedUrl == "$base/menu" }

        var loads = 0
        // A counting subclass shows repeated loads, which the shadow's last loaded URL cannot tell
        // apart when the URL is the same.
        activity.webView = object : WebView(activity) {
            override fun loadUrl(url: String) {
                loads++
                super.loadUrl(url)
            }
        }
        // Worked count: the fresh WebView has loaded nothing, so the first call loads (1) and the
        // second, asking for the same URL, is skipped. force = true bypasses that check and loads
        // again, making 2.
        activity.loadMainUrl()
        activity.loadMainUrl()
        assertEquals(1, loads)
        activity.loadMainUrl(force = true)
        assertEquals(2, loads)
    }

    @Test
    fun firstFinishedPageHandsSessionAndSchemeToThePageAndOpensWelcomeOnce() {
        MainHost.storeLogin(LoginInfo("tok", LoginProvider.EMAIL, null))
        val activity = launch()
        waitFor { activity.session != null }

        finishPage(activity)
        // The session is handed to the page inside onPageFinished; the payment scheme follows on a
        // later main-looper turn, hence idleFor(0) before the next check.
        assertEquals("window.S4DWebBridge().logInUser(\"tok\",1);", lastJs(activity))
        MainHost.idleFor(0)
        assertEquals("window.S4DWebBridge().paymentRedirectScheme(\"consumerapp-pay\");", lastJs(activity))
        assertEquals(View.VISIBLE, activity.webView.visibility)
        // The welcome screen is started after a delay shorter than 500 ms.
        MainHost.idleFor(500)
        assertEquals(WelcomeScreenActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        // The default of true is what an unset key returns, so false here proves the key was
        // written.
        assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean(Constants.welcomeScreenKey, true))

        // Later pages get only the init properties, and no second welcome screen.
        finishPage(activity)
        assertTrue(lastJs(activity)!!.startsWith("window.ConsumerAppInfo = {"))
        MainHost.idleFor(500)
        // nextStartedActivity already consumed the welcome intent above, so null means nothing new
        // was started.
        assertNull(shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun restartedFlowShowsTheLoaderUntilThePageFinishes() {
        val activity = launch()
        finishPage(activity)
        // After the first page the loader is hidden within 500 ms of the finish.
        MainHost.idleFor(500)
        val loader = activity.findViewById<View>(R.id.loader_fragment_holder)
        assertEquals(View.INVISIBLE, loader.visibility)

        // Restarting the flow shows the loader again on the next main-looper turn.
        activity.startMainAppFlow()
        MainHost.idleFor(0)
        assertEquals(View.VISIBLE, loader.visibility)
        finishPage(activity)
        // After a later finish the loader hides again within 300 ms.
        MainHost.idleFor(300)
        assertEquals(View.INVISIBLE, loader.visibility)
    }

    @Test
    fun firstFinishedPageHandsHuaweiDeviceTokens() {
        val activity = launch()
        // The device data is set directly, so only the hand-off to the page is tested. For the
        // HUAWEI provider the page call gets the token first and the installation id second.
        activity.deviceData = TokenInfo("install-1", "hms-token", TokenProvider.HUAWEI)
        finishPage(activity)
        assertEquals("window.S4DWebBridge().storeHMSDeviceTokens(\"hms-token\",\"install-1\");", lastJs(activity))
    }

    @Test
    fun facebookSessionIsCheckedBeforeItIsHandedToThePage() {
        // With no current Facebook AccessToken, the stored Facebook session is reported to the
        // page as revoked instead of being logged in.
        MainHost.storeLogin(LoginInfo("fb-session", LoginProvider.FACEBOOK, null))
        val revoked = launch()
        waitFor { revoked.session != null }
        finishPage(revoked)
        assertEquals("window.S4DWebBridge().externalUserTokenRevoked();", lastJs(revoked))
        MainHost.finish()

        // Setting a current token through the SDK makes the same stored session valid; tearDown
        // clears it again.
        AccessToken.setCurrentAccessToken(
            AccessToken("fb-token", "1234567890", "user-1", null, null, null, null, null, null, null)
        )
        val valid = launch()
        waitFor { valid.session != null }
        finishPage(valid)
        assertEquals("window.S4DWebBridge().logInUser(\"fb-session\",2);", lastJs(valid))
    }

    @Test
    fun nativeEventsReachThePage() {
        val activity = launch()
        // The page call is made within post itself, since the assertions follow without idling the
        // looper.
        EventBus.getDefault().post(LoginClickedEvent())
        assertEquals("window.S4DWebBridge().openLoginModal();", lastJs(activity))
        EventBus.getDefault().post(RegisterClickedEvent())
        assertEquals("window.S4DWebBridge().openRegisterModal();", lastJs(activity))

        // An OpenUrlEvent on the app's host is loaded and kept as the deep link. One on another
        // host is ignored, and the last loaded URL stays as it was.
        EventBus.getDefault().post(OpenUrlEvent("$base/offers"))
        assertEquals("$base/offers", shadowOf(activity.webView).lastLoadedUrl)
        assertEquals("$base/offers", activity.deepLinkUrl)
        EventBus.getDefault().post(OpenUrlEvent("https://elsewhere.example/"))
        assertEquals("$base/offers", shadowOf(activity.webView).lastLoadedUrl)
    }
}
