/*
 * Collects MainActivity's window, WebView, tab-bar and navigation helpers as extension functions
 * that read the activity's views directly. elevateWebViewLayers sets the z-order that
 * toggleTabBarVisibility later shifts around webView.z, and tab-bar sizing comes from
 * FlavorServices.TAB_BAR_SOURCE. The intent launchers report a failed start through StoreAdapter's
 * logger rather than throwing.
 */
package app.mainflow

import android.content.Intent
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.widget.LinearLayout
import android.widget.Toast
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import app.flavor.FlavorServices
import app.inappmessage.MessageHolder
import app.lifecycle.AppLifecycleTracker
import app.support.FunctionLogger
import app.support.ScaleCalculator
import app.support.ThreadDispatcher
import ui.tabbar.TabBarStyles
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor
import dalvarix.consumerapp.MainActivity
import dalvarix.consumerapp.WelcomeScreenActivity
import dalvarix.consumerapp.in_app_messaging.InAppMessagingLayout

/*
 * UI and window helpers for [MainActivity], written as extension functions on the activity
 * so they read its views ([MainActivity.webView], [MainActivity.caTabBar]) directly.
 */

/**
 * Sets the window background of the activity based on the current flavor.
 */
fun MainActivity.applyThemeBackground() {
    // Only the two listed flavors get a white window background; every other flavor keeps the
    // theme's background unchanged.
    when (CustomerConfig.ConsumerAppFlavor.detect()) {
        ConsumerAppFlavor.preTrentaPizza,
        ConsumerAppFlavor.prdTrentaPizza -> {
            val color = resources.getColor(R.color.color_white, applicationContext.theme)
            window?.setBackgroundDrawable(ColorDrawable(color))
        }
        else -> Unit
    }
}

/**
 * Attaches the JS bridge, [MainWebViewClient] and [FullscreenChromeClient] to [webView],
 * wires the download listener that launches an external view intent for the download URL,
 * and configures the standard WebSettings (multiple windows, JS, cache, cookies, mixed
 * content, force-dark).
 */
fun MainActivity.configureWebView() {
    // The page reaches webViewMessageHandler as the JavaScript object S4DMessageHandler, which is
    // injected from the next page load on. Renaming the string breaks every bridge call.
    webView.addJavascriptInterface(webViewMessageHandler, "S4DMessageHandler")
    webView.webViewClient = MainWebViewClient(this)
    webView.webChromeClient = FullscreenChromeClient(this)
    // The app saves nothing itself: the download URL goes to whichever activity handles
    // ACTION_VIEW, and the other listener arguments are ignored.
    webView.setDownloadListener { url, _, _, _, _ ->
        val i = Intent(Intent.ACTION_VIEW)
        i.data = Uri.parse(url)
        // With no app to view the download, the failure is reported instead of crashing.
        try {
            startActivity(i)
        } catch (e: Exception) {
            StoreAdapter.createLogger().reportException(e)
        }
    }
    val settings = webView.settings
    // With multiple windows supported, window.open and target=_blank links go to the chrome
    // client's onCreateWindow instead of loading in this view.
    settings.setSupportMultipleWindows(true)
    settings.javaScriptEnabled = true
    settings.domStorageEnabled = true
    settings.builtInZoomControls = false
    settings.setSupportZoom(true)
    settings.javaScriptCanOpenWindowsAutomatically = true
    settings.cacheMode = WebSettings.LOAD_DEFAULT
    CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
    settings.allowFileAccess = true
    settings.allowContentAccess = true
    settings.databaseEnabled = true
    settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
    // Both branches stop the page from being darkened automatically. API 29 and up use the
    // algorithmic-darkening switch and older versions use force-dark, each only when the installed
    // WebView supports it.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, false)
        }
    } else {
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(settings, WebSettingsCompat.FORCE_DARK_OFF)
        }
    }
}

/**
 * Sets the z-ordering of the WebView, the custom tab-bar, and the full-screen loader so that
 * the loader sits above the tab bar, which sits above the web content.
 */
fun MainActivity.elevateWebViewLayers() {
    // Only the order matters: 50 < 100 < 1000 puts the loader over the tab bar and the tab bar
    // over the page. toggleTabBarVisibility later moves the bar to 150 or -50 around webView.z.
    webView.z = 50f
    caTabBar.z = 100f;
    findViewById<LinearLayout>(R.id.loader_fragment_holder).z = 1000f
}

/**
 * Sizes the custom tab-bar depending on whether it is enabled, configures its items and
 * listener when it is, and triggers a recent-config refresh when one is needed.
 */
fun MainActivity.setUpNavBar() {
    if (!FlavorServices.TAB_BAR_SOURCE.isEnabled()) {
        // The parent's own params are resized: plain ViewGroup.LayoutParams make the parent's
        // measure pass fail its cast to MarginLayoutParams.
        caTabBar.layoutParams = caTabBar.layoutParams.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ScaleCalculator.multiplyRounded(-1, Resources.getSystem().displayMetrics.density)
        }

    } else {
        val originalHeight =
            ScaleCalculator.multiplyRounded(72, Resources.getSystem().displayMetrics.density)
        caTabBar.setItems(FlavorServices.TAB_BAR_SOURCE.getItems(), TabBarStyles.factory.createTabBarStyle())
        caTabBar.listener = tabListener;
        // The existing params object is edited and then reassigned, because setting layoutParams
        // is what makes the view request a new layout with the new size.
        val params = caTabBar.layoutParams

        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = originalHeight
        caTabBar.layoutParams = params
    }

    if (FlavorServices.TAB_BAR_SOURCE.isPreConsumerApp()) {
        // log and trigger a refresh of the recent config
        FunctionLogger.logCall("MainActivity.setUpNavBar", mapOf("fetchRecentConfig" to "true"))
        FlavorServices.TAB_BAR_SOURCE.refreshConfig()
    }
}

/**
 * Displays any pending in-app message after a 5-second delay if the app is currently
 * in the foreground.
 */
fun MainActivity.showInAppMessage() {
    // The foreground check happens only at call time. When it fails, nothing is scheduled and the
    // pending message stays in MessageHolder for a later call.
    if (AppLifecycleTracker.state == AppLifecycleTracker.AppState.FOREGROUND) {
        ThreadDispatcher.runOnMainDelayed({
            // The holder is read when the 5 s delay ends, so a message stored during the wait is
            // the one shown.
            val message = MessageHolder.message;

            if (message != null) {

                this.findViewById<InAppMessagingLayout>(R.id.in_app_messaging_layout).addMessage(message)

                MessageHolder.clear()
            }
        }, 5000)

    }
}

/**
 * Starts the [WelcomeScreenActivity] with a slide-up transition.
 */
fun MainActivity.openWelcomeScreen() {
    startActivity(Intent(hostContext, WelcomeScreenActivity::class.java));
    overridePendingTransition(R.anim.anim_slide_up, R.anim.anim_slide_down)
}

/**
 * Opens the store listing page for the app, using either the AppGallery URL on HMS builds
 * or the Play Store URL otherwise.
 */
fun MainActivity.openStoreListing() {
    // Any failure to start the store page, such as no activity for the intent, is reported instead
    // of thrown.
    try {
        val marketIntent =
            Intent(Intent.ACTION_VIEW)
        val pkgName: String = CustomerConfig.packageName
        // HMS builds open the AppGallery URL in any handler. Other builds pin the Play Store
        // package, so without that app installed startActivity throws and the catch reports it.
        if (CustomerConfig.isHms) {
            marketIntent.data =
                Uri.parse("https://appgallery.huawei.com/app/$pkgName")
        } else {
            marketIntent.data =
                Uri.parse("https://play.google.com/store/apps/details?id=$pkgName")
            marketIntent.setPackage("com.android.vending")
        }
        startActivity(marketIntent)
    } catch (e: Exception) {
        StoreAdapter.createLogger().reportException(e)
    }
}

/** Shows or hides the tab bar.
 *
 * @param state - true if visible, false if not visible
 * @param hasShadow - true if has shadow, false if not
 */
fun MainActivity.toggleTabBarVisibility(state: Boolean, hasShadow: Boolean) {
    // Without an enabled tab bar nothing happens. Otherwise the change is posted to the main
    // thread, so callers on other threads, such as JavaScript interface methods, can use it.
    if (FlavorServices.TAB_BAR_SOURCE.isEnabled()) {
        ThreadDispatcher.runOnMain {
            // hasShadow alone decides z and active state: with webView.z at 50 the bar goes to 150
            // above the page or -50 below it. state only picks VISIBLE or INVISIBLE, so a hidden
            // bar keeps its layout space.
            caTabBar.z = if (hasShadow) {
                webView.z + 100
            } else {
                webView.z - 100
            }
            caTabBar.setActiveState(hasShadow)
            // change the visibility looks
            caTabBar.visibility = if (state) View.VISIBLE else View.INVISIBLE
        }
    }
}

/**
 * Tells the user that no installed app can open the payment link.
 */
fun MainActivity.showMissingPaymentApp() {
    Toast.makeText(hostContext, R.string.payment_app_missing, Toast.LENGTH_LONG).show()
}
