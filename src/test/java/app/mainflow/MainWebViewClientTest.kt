package app.mainflow

import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.browser.customtabs.CustomTabsIntent
import app.flavor.FlavorServices
import app.payment.PaymentRedirectState
import com.s4d.tre.prd.R
import dalvarix.consumerapp.MainActivity
import dalvarix.consumerapp.MainHost
import dalvarix.consumerapp.MainHost.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

/** MainWebViewClient's URL routing and load errors, FullscreenChromeClient. */
@RunWith(RobolectricTestRunner::class)
class MainWebViewClientTest {
    /**
     * The tests treat this host as the app's own. The routing assertions expect URLs on it, or on
     * its subdomains, to stay in the WebView.
     */
    private val base = "https://qa1-app.vendor.example"

    @After
    fun tearDown() {
        MainHost.finish()
        // PaymentRedirectState is a singleton, so a redirect flagged in one test would otherwise
        // carry into the next.
        PaymentRedirectState.resetMode()
    }

    /**
     * A main-frame GET made with a user gesture. It is used both for routing and for error
     * reports.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    /**
     * shouldOverrideUrlLoading returns true when the client takes the URL away from the WebView,
     * and false to let the WebView load it.
     */
    private fun route(activity: MainActivity, url: String) =
        activity.webView.webViewClient.shouldOverrideUrlLoading(activity.webView, request(url))

    @Test
    fun urlsAreRoutedByScheme() {
        val activity = launch()
        val started = shadowOf(activity)

        assertTrue(route(activity, "mailto:shop@vendor.example"))
        // mailto goes out as ACTION_SENDTO, while tel, sms and share go out as ACTION_VIEW of the
        // same URI. Comparing toUri(0) checks action, data and flags together.
        assertEquals(Intent.ACTION_SENDTO, started.nextStartedActivity.action)
        for (url in listOf("tel:+3120123", "sms:+3120123", "share:menu")) {
            assertTrue(route(activity, url))
            assertEquals(Intent(Intent.ACTION_VIEW, Uri.parse(url)).toUri(0), started.nextStartedActivity.toUri(0))
        }

        // The payment return scheme keeps its path and query but drops the checkout host:
        // /return?order=9 is loaded on base, and the payment redirect flag is set.
        assertTrue(route(activity, "consumerapp-pay://checkout/return?order=9"))
        assertEquals("$base/return?order=9", shadowOf(activity.webView).lastLoadedUrl)
        assertTrue(PaymentRedirectState.isPaymentRedirect())

        // data: URLs are left for the WebView to load itself.
        assertFalse(route(activity, "data:text/html,hi"))
        assertTrue(route(activity, "intent://bankieren.ideal.ing.nl/pay#Intent;end"))
        val chooser = started.nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val target = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://bankieren.ideal.ing.nl/pay#Intent;end", target.dataString)

        // checkActivities(true) makes startActivity fail when no activity resolves the intent, as
        // on a device without the needed apps.
        shadowOf(activity.application).checkActivities(true)
        assertTrue(route(activity, "bankapp://pay"))
        // An unknown scheme with no handler is treated as a missing payment app, and only a toast
        // is shown.
        assertEquals(activity.getString(R.string.payment_app_missing), ShadowToast.getTextOfLatestToast())
        // With no app for mail, phone or SMS, nor for a download, the app goes on.
        assertTrue(route(activity, "mailto:shop@vendor.example"))
        assertTrue(route(activity, "tel:+3120123"))
        // With no handler for the download either, onDownloadStart must return without throwing.
        shadowOf(activity.webView).downloadListener.onDownloadStart("https://files.example/menu.pdf", "", "", "application/pdf", 1L)
    }

    @Test
    fun foreignHostsLeaveTheWebViewTheBaseHostStays() {
        val activity = launch()
        val started = shadowOf(activity)
        // The base host and its m. subdomain stay in the WebView whatever their letter case.
        assertFalse(route(activity, "$base/menu"))
        assertFalse(route(activity, "https://M.QA1-APP.vendor.example/x"))
        assertNull(started.nextStartedActivity)

        // This host only ends with the base host's text. It is not that host or a subdomain of it,
        // so it counts as foreign: matching goes by dot-separated labels, not by plain string
        // suffix.
        assertTrue(route(activity, "https://badqa1-app.vendor.example/"))
        val tab = started.nextStartedActivity
        assertEquals("https://badqa1-app.vendor.example/", tab.dataString)
        // Foreign pages open in a Custom Tab, which carries EXTRA_SESSION.
        assertTrue(tab.hasExtra(CustomTabsIntent.EXTRA_SESSION))

        // This host gets a plain ACTION_VIEW intent with no Custom Tab session, unlike the foreign
        // host above.
        assertTrue(route(activity, "https://checkout.pay.vendor.example/session/1"))
        val payment = started.nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, payment.action)
        assertFalse(payment.hasExtra(CustomTabsIntent.EXTRA_SESSION))
    }

    /**
     * A minimal WebResourceError that supplies only the code and the description.
     */
    private fun error(code: Int) = object : WebResourceError() {
        override fun getErrorCode() = code
        override fun getDescription(): CharSequence = "error $code"
    }

    @Test
    fun connectionErrorsOnTheBaseHostShowTheOfflineView() {
        val activity = launch()
        val client = activity.webView.webViewClient
        // finishPage first completes a normal load, so the WebView starts out visible.
        MainHost.finishPage(activity)
        assertEquals(View.VISIBLE, activity.webView.visibility)

        // Neither of these errors hides the WebView: a host lookup failure for a resource on
        // another host, and ERROR_UNKNOWN on the base host.
        client.onReceivedError(activity.webView, request("https://cdn.example/a.js"), error(WebViewClient.ERROR_HOST_LOOKUP))
        client.onReceivedError(activity.webView, request("$base/menu"), error(WebViewClient.ERROR_UNKNOWN))
        assertEquals(View.VISIBLE, activity.webView.visibility)
        assertFalse(FlavorServices.NO_INTERNET_VIEW.isVisible)

        // A timeout on a base-host request counts as a connection error. The switch to the offline
        // view is checked after the page finishes and the main looper has run.
        client.onReceivedError(activity.webView, request("$base/menu"), error(WebViewClient.ERROR_TIMEOUT))
        MainHost.finishPage(activity)
        MainHost.idleFor(0)
        assertEquals(View.INVISIBLE, activity.webView.visibility)
        assertTrue(FlavorServices.NO_INTERNET_VIEW.isVisible)
    }

    @Test
    fun sslErrorsAreToastedAndCancelled() {
        val activity = launch()
        var cancelled = false
        val handler = object : SslErrorHandler() {
            override fun cancel() {
                cancelled = true
            }
        }
        // The SslError marks the base URL as untrusted and has no certificate object.
        activity.webView.webViewClient.onReceivedSslError(activity.webView, handler, SslError(SslError.SSL_UNTRUSTED, null as android.net.http.SslCertificate?, base))
        MainHost.idleFor(0)
        // The handler's cancel was called, and the SSL error toast is shown.
        assertTrue(cancelled)
        assertEquals(activity.getString(R.string.ssl_error_message), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fullscreenChromeClientShowsCustomViewsFullScreenAndOpensNewWindowsInACustomTab() {
        val activity = launch()
        val chrome = activity.webView.webChromeClient!!
        val decor = activity.window.decorView as FrameLayout
        val video = View(activity)
        var hidden = 0
        val callback = WebChromeClient.CustomViewCallback { hidden++ }
        // There is no poster before a custom view has been shown; after one is shown, a default
        // poster is supplied.
        assertNull(chrome.defaultVideoPoster)

        chrome.onShowCustomView(video, callback)
        // The custom view is attached directly to the decor FrameLayout, so it covers the whole
        // window. The exact systemUiVisibility value set for full screen is also checked.
        assertSame(decor, video.parent)
        assertEquals(3846, decor.systemUiVisibility)
        assertNotNull(chrome.defaultVideoPoster)
        // Showing a second view while one is up hides the first. The first view is detached, its
        // callback runs once, and systemUiVisibility goes back to 0.
        chrome.onShowCustomView(View(activity), callback)
        assertNull(video.parent)
        assertEquals(1, hidden)
        assertEquals(0, decor.systemUiVisibility)

        // When the hit test points at a link, onCreateWindow opens that URL as a started activity
        // instead of a new WebView.
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "https://help.example/"))
        assertTrue(chrome.onCreateWindow(activity.webView, false, true, Message()))
        assertEquals("https://help.example/", shadowOf(activity).nextStartedActivity.dataString)

        // With no link under the tap, onCreateWindow hands a WebView to the caller through the
        // message's WebViewTransport. The target handler captures it once the looper runs.
        shadowOf(activity.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null))
        var transport: WebView? = null
        val target = Handler(Looper.getMainLooper()) { message ->
            transport = (message.obj as WebView.WebViewTransport).webView
            true
        }
        val message = Message.obtain(target, 0, activity.webView.WebViewTransport())
        assertTrue(chrome.onCreateWindow(activity.webView, false, true, message))
        MainHost.idleFor(0)
        assertNotNull(transport)

        // Camera and microphone only for the shop's own pages.
        val camera = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE)
        // For the shop's origin, grant must receive exactly the requested array. Any other origin
        // gets deny, which leaves answer false.
        for ((origin, allowed) in listOf("https://m.qa1-app.vendor.example/" to true, "https://ads.example/" to false)) {
            var answer: Boolean? = null
            chrome.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin(): Uri = Uri.parse(origin)
                override fun getResources() = camera
                override fun grant(resources: Array<String>) { answer = resources.contentEquals(camera) }
                override fun deny() { answer = false }
            })
            // The origin is the assertion message, so a failure names the origin that got the
            // wrong answer.
            assertEquals(origin, allowed, answer)
        }
    }
}
