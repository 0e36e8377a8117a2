/*
 * Handles WebView chrome events for the main activity. Fullscreen content is laid over the window
 * decor, and the saved UI visibility and orientation are restored on hide. New-window links open
 * in a custom tab, and permission requests are decided by origin. Show and hide share the saved
 * fields and must alternate.
 */
package app.mainflow

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Message
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import app.support.CustomTabLauncher
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.MainActivity

class FullscreenChromeClient(
    private val mainActivity: MainActivity,
) : WebChromeClient() {
    /**
     * Saved in onShowCustomView and written back in onHideCustomView; meaningful only while
     * customView is non-null.
     */
    private var originalOrientation: Int = 0
    private var originalSystemUiVisibility: Int = 0
    private var customView: View? = null
    private var customViewCallback: CustomViewCallback? = null

    override fun onShowCustomView(
        view: View,
        callback: CustomViewCallback,
    ) {
        // A second show request while a view is already up dismisses the current view and does not
        // show the new one.
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = view
        val decor = mainActivity.window.decorView
        originalSystemUiVisibility = decor.systemUiVisibility
        originalOrientation = mainActivity.requestedOrientation
        customViewCallback = callback
        (decor as FrameLayout).addView(customView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
        decor.systemUiVisibility = 3846
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message,
    ): Boolean =
        try {
            // The hit test result's extra carries the URL of the touched link, or null.
            val hitTestResult: WebView.HitTestResult = view.hitTestResult
            val url = hitTestResult.extra
            if (url == null) {
                // With no URL, a throwaway WebView is handed back through the transport so the
                // window request still completes.
                val dummy = WebView(view.context)
                dummy.webChromeClient = WebChromeClient()
                (resultMsg.obj as WebView.WebViewTransport).webView = dummy
                resultMsg.sendToTarget()
            } else {
                CustomTabLauncher.openCustomTab(url, view.context)
            }
            // True is returned on every path, including after an exception.
            true
        } catch (ex: Exception) {
            StoreAdapter.createLogger().reportException(ex)
            true
        }

    /**
     * Only the shop's own pages (the configured host or a subdomain) get the resources they ask
     * for; any other origin is denied.
     */
    override fun onPermissionRequest(request: PermissionRequest) {
        if (isOnConfiguredHost(request.origin.toString(), CustomerConfig.host)) {
            request.grant(request.resources)
        } else {
            request.deny()
        }
    }

    override fun getDefaultVideoPoster(): Bitmap? =
        if (customView == null) {
            null
        } else {
            BitmapFactory.decodeResource(mainActivity.applicationContext.resources, R.drawable.default_video_poster)
        }

    override fun onHideCustomView() {
        val decor = mainActivity.window.decorView
        (decor as FrameLayout).removeView(customView)
        customView = null
        decor.systemUiVisibility = originalSystemUiVisibility
        mainActivity.requestedOrientation = originalOrientation
        // Tells WebView the fullscreen view is gone, then drops the callback so it fires only once
        // per show.
        customViewCallback?.onCustomViewHidden()
        customViewCallback = null
    }
}
