/*
 * Runs the app once under Robolectric and prints what happened instead of asserting. System
 * properties, read in start, choose the welcome screen or MainActivity, the launch intent, remote
 * config defaults, bridge calls, an in-app message and a simulated network failure. The main
 * looper moves only when idle is called, so each step is followed by an idle before its effect is
 * printed. The run ends by printing the visible view tree.
 */
package dalvarix.consumerapp

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.TextView
import com.dalvarix.storeadapter.StoreAdapter
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.Text
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start, not a test: runs the app with Robolectric as its host and prints what it did.
 * `mvn -B test -Dtest=AppHost [-Durl=…] [-Dlink=…] [-Dscreen=welcome] [-DtabBar] [-Doffline] [-Dmessage=…]
 * [-Dcalls="addBadge 3;showLoader"]`
 * It does only a host's part: the launcher activity (with a
 * deep_linking_url extra from -Durl, or a VIEW intent for -Dlink), the main looper, and, where
 * -Dcalls names them, the page's calls on the JS bridge, each a method name and its arguments;
 * -DtabBar has remote config enable the tab bar; -Doffline has the WebView report a failed host
 * lookup, as with no network; -Dmessage hands a campaign banner to the in-app display, as Firebase
 * would, and resumes the activity. NewProcessPlugin creates the manifest's content
 * providers before ConsumerApp.onCreate, as a device does.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun start() {
        // Set before any activity is built, so the defaults are in place from the first activity.
        if (System.getProperty("tabBar") != null) {
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("tab_bar_enabled" to true))
        }
        val context = RuntimeEnvironment.getApplication()
        // The welcome path prints its views and returns, ignoring every other option.
        if (System.getProperty("screen") == "welcome") {
            val welcome = Robolectric.buildActivity(WelcomeScreenActivity::class.java).setup().get()
            idle()
            printViews(welcome.window.decorView, "")
            return
        }
        val intent = Intent(context, MainActivity::class.java)
        System.getProperty("url")?.let { intent.putExtra("deep_linking_url", it) }
        // url and link can be combined, since the extra and the VIEW data travel on the same
        // intent.
        System.getProperty("link")?.let { intent.action = Intent.ACTION_VIEW; intent.data = Uri.parse(it) }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = controller.get()
        val web = shadowOf(activity.webView)
        // The first load comes through the token service's background threads.
        for (i in 0 until 100) {
            idle()
            if (web.lastLoadedUrl != null) break
            Thread.sleep(100)
        }
        println("loaded: ${web.lastLoadedUrl}")
        // Robolectric's WebView loads nothing, so the page-finished callback is made by hand for
        // the last URL. Whatever the app evaluates in answer is printed next.
        activity.webView.webViewClient.onPageFinished(activity.webView, web.lastLoadedUrl)
        idle()
        println("evaluated: ${web.lastEvaluatedJavascript}")
        val bridge = web.getJavascriptInterface("S4DMessageHandler")
        // -Dcalls is split on semicolons and each call on single spaces, so an argument can hold
        // neither character. For example, "addBadge 3;showLoader" runs addBadge(3) and then
        // showLoader().
        System.getProperty("calls")?.split(';')?.filter { it.isNotBlank() }?.forEach { call ->
            val words = call.trim().split(' ')
            // Picks the first public method with that name and as many parameters as words given.
            // If none matches, first throws NoSuchElementException.
            val method = bridge.javaClass.methods.first { it.name == words[0] && it.parameterCount == words.size - 1 }
            // Int and Boolean parameters are parsed from the word, and any other type gets the
            // word as a String. toBoolean gives false for anything except "true" in any letter
            // case.
            val args = method.parameterTypes.zip(words.drop(1)).map { (type, word) ->
                when (type) {
                    Int::class.javaPrimitiveType -> word.toInt()
                    Boolean::class.javaPrimitiveType -> word.toBoolean()
                    else -> word
                }
            }
            method.invoke(bridge, *args.toTypedArray())
            idle()
            // nextStartedActivity removes the intent it returns, so each line shows at most one
            // started activity, or null when none is queued.
            println("$call -> evaluated: ${web.lastEvaluatedJavascript}; loaded: ${web.lastLoadedUrl}; " +
                "started: ${shadowOf(activity).nextStartedActivity}")
        }
        System.getProperty("message")?.let {
            // A campaign message, handed to the display the app registers, as Firebase would.
            (StoreAdapter.createInAppDisplay() as FirebaseInAppMessagingDisplay)
                .displayMessage(BannerMessage(Text(it), Text(""), null), object : FirebaseInAppMessagingDisplayCallbacks {})
            controller.pause().resume()
            // Six seconds of looper time let the display's posted work run after the resume.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        }
        if (System.getProperty("offline") != null) {
            // What a device's WebView reports for the page when the network is gone.
            activity.webView.webViewClient.onReceivedError(activity.webView, object : WebResourceRequest {
                override fun getUrl(): Uri = Uri.parse(web.lastLoadedUrl)
                override fun isForMainFrame() = true
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }, object : WebResourceError() {
                override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
                override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
            })
            idle()
        }
        printViews(activity.window.decorView, "")
    }

    /**
     * Advances the main looper's clock by two seconds and runs everything due in that time.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    private fun printViews(view: View, indent: String) {
        // Views that are not VISIBLE are left out together with their whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Ids without a resource entry, such as generated ones, make getResourceEntryName throw,
        // and runCatching turns that into no id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // Text is printed in quotes for any TextView, which includes buttons.
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
