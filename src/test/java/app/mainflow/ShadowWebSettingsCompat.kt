/*
 * A Robolectric shadow for WebSettingsCompat. It sends setAlgorithmicDarkeningAllowed directly to
 * the framework WebSettings method, so code that calls the androidx wrapper changes the framework
 * setting, which tests can read back.
 */
package app.mainflow

import android.webkit.WebSettings
import androidx.webkit.WebSettingsCompat
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The host's part for the WebView APK that Robolectric lacks: androidx.webkit reports
 * ALGORITHMIC_DARKENING supported on API 33+ (the framework has it) but sets it only through the
 * WebView APK's glue; this does it through the framework's WebSettings, as a device's WebView does.
 */
@Implements(WebSettingsCompat::class)
object ShadowWebSettingsCompat {
    /**
     * JvmStatic makes this a static method of the same signature as the shadowed static call.
     */
    @JvmStatic
    @Implementation
    fun setAlgorithmicDarkeningAllowed(settings: WebSettings, allow: Boolean) {
        settings.setAlgorithmicDarkeningAllowed(allow)
    }
}
