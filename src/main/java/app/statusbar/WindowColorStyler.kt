/*
 * Defines the contract for coloring a window's system bars from a color string and mode, with the
 * window passed weakly.
 */
package app.statusbar

import android.view.Window
import java.lang.ref.WeakReference
import dalvarix.consumerapp.web_bridge.lib.BackgroundColorMode

interface WindowColorStyler {
    fun applyInitialNavigationColor(window: WeakReference<Window>)
    fun applyBackgroundColor(backgroundColor: String, mode: BackgroundColorMode, window: WeakReference<Window>)
}
