/*
 * Colors the system status and navigation bars from a color string, and sets or clears the
 * light-bar flags so icons stay readable on white. Requests enter through applyBackgroundColor,
 * which routes the work to the main thread, where the private worker parses the color and edits
 * the window. applyInitialNavigationColor feeds a resource color into the same path, but only for
 * two app flavors. The window is held weakly, so once it is collected a call changes nothing.
 */
package app.statusbar

import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import java.lang.ref.WeakReference
import app.support.ThreadDispatcher
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.web_bridge.lib.BackgroundColorMode

class DefaultWindowColorStyler : WindowColorStyler {


    override fun applyInitialNavigationColor(window: WeakReference<Window>) {
        // Only the two flavors checked below get an initial navigation color, and every other
        // flavor leaves the bar untouched.
        val flavor = CustomerConfig.ConsumerAppFlavor.detect()
        if (flavor == CustomerConfig.ConsumerAppFlavor.preNewYorkPizzaDE || flavor == CustomerConfig.ConsumerAppFlavor.prdNewYorkPizzaDE) {
           // This is null when the window has been collected or has no context, and then nothing
           // is applied.
           val color = window.get()?.context?.getColor(R.color.navigation_bar_init_load_color)
            if (color != null) {
                // For an opaque color, Integer.toHexString gives eight digits: opaque red
                // 0xFFFF0000 becomes "#ffff0000", which parseColor reads as #AARRGGBB.
                applyBackgroundColor("#" + Integer.toHexString(color),
                    mode = BackgroundColorMode.BOTTOM,
                    window
                )
            }
        }
    }

    override fun applyBackgroundColor(backgroundColor: String, mode: BackgroundColorMode, window: WeakReference<Window>) {
        // Window and decor view edits belong on the main thread, so the work goes through
        // ThreadDispatcher.runOnMain.
        ThreadDispatcher.runOnMain {
            applyColorOnUiThread(backgroundColor, window, mode)
        }

    }

    private fun applyColorOnUiThread(backgroundColor: String, windowRef: WeakReference<Window>, mode: BackgroundColorMode) {
        try {
            // This accepts #RRGGBB, #AARRGGBB or a color name, and anything else throws
            // IllegalArgumentException, which is caught below and leaves the bars unchanged.
            val colorVal = Color.parseColor(backgroundColor)
            val window = windowRef.get()
            val decorView = window?.decorView
            var flags  = decorView?.systemUiVisibility
            // All three must be present, so a collected window skips every mode silently.
            if (window != null && decorView != null && flags != null) {
                when (mode) {
                    BackgroundColorMode.TOP -> {
                        // Only exact opaque white (0xFFFFFFFF) counts as light, so #FEFEFE or
                        // semi-transparent white still gets light icons.
                        if (colorVal == Color.WHITE) {
                            // White bar: set the flag so the icons are drawn dark
                            flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            decorView.systemUiVisibility = flags
                        } else {
                            // Any other color: clear the flag so the icons are drawn light
                            flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                            decorView.systemUiVisibility = flags
                        }
                        window.statusBarColor = colorVal
                    }

                    BackgroundColorMode.BOTTOM -> {
                        // The light navigation flag is applied only from API 26, and older devices
                        // get just the color with their icons left as they were.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (colorVal == Color.WHITE) {
                                // White bar: set the flag so the icons are drawn dark
                                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                                decorView.systemUiVisibility = flags
                            } else {
                                // Any other color: clear the flag so the icons are drawn light
                                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                                decorView.systemUiVisibility = flags
                            }
                        }
                        window.navigationBarColor = colorVal
                    }

                    BackgroundColorMode.BOTH -> {
                        // From API 26 both flags change together, while below that only the status
                        // bar flag is touched.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (colorVal == Color.WHITE) {
                                // White bars: set the flags so the icons are drawn dark
                                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                                decorView.systemUiVisibility = flags
                            } else {
                                // Any other color: clear the flags so the icons are drawn light
                                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv() and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                                decorView.systemUiVisibility = flags
                            }
                        } else {
                            // Handle case for SDK version lower than O
                            if (colorVal == Color.WHITE) {
                                flags = flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                decorView.systemUiVisibility = flags
                            } else {
                                flags = flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
                                decorView.systemUiVisibility = flags
                            }
                        }
                        // Set status bar and navigation bar colors
                        window.statusBarColor = colorVal
                        // Both bars receive the same color in this mode, whatever the SDK level.
                        window.navigationBarColor = colorVal
                    }

                    // No mode from the page: no bar changes.
                    BackgroundColorMode.UNKNOWN -> {}
                }
            }
        } catch (e: Exception) {
            // Any failure, including a bad color string, is reported through the store adapter's
            // logger and not rethrown.
            StoreAdapter.createLogger().reportException(e)
        }
    }
}
