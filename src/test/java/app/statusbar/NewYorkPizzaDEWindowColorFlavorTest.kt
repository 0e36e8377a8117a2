/*
 * Applies the flavor's initial navigation colour through FlavorServices.WINDOW_COLOR_STYLER. It
 * then checks the window's navigation bar colour and the light-navigation flag, which gives dark
 * icons on a light bar.
 */
package app.statusbar

import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.flavor.FlavorServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.ref.WeakReference

/** Needs a build of flavor preNewYorkPizzaDE. */
@RunWith(RobolectricTestRunner::class)
class NewYorkPizzaDEWindowColorFlavorTest {

    @Test
    fun initialNavigationBarTakesTheInitLoadColourWithDarkIcons() {
        val window = Robolectric.buildActivity(FragmentActivity::class.java).setup().get().window
        // Starts from black, so a change to white can only have come from the styler.
        window.navigationBarColor = Color.BLACK

        FlavorServices.WINDOW_COLOR_STYLER.applyInitialNavigationColor(WeakReference(window))
        // Runs any work the styler posted to the main looper before the window is checked.
        shadowOf(Looper.getMainLooper()).idle()

        // navigation_bar_init_load_color is white.
        assertEquals(Color.WHITE, window.navigationBarColor)
        assertTrue(window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR != 0)
    }
}
