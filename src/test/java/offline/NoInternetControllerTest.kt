/*
 * Runs MainActivity under Robolectric through the offline screen: the flavor's
 * NoInternetController shows it, its retry button is pressed, and a finished page load must bring
 * the button back and hide the screen.
 */
package offline

import android.os.Looper
import android.view.View
import app.flavor.FlavorServices
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import dalvarix.consumerapp.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NoInternetControllerTest {

    @Test
    fun offlineScreenShowsAndRetryDisablesItsButtonAndRestartsTheFlow() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The cast throws ClassCastException when the built flavor supplies another
        // NO_INTERNET_VIEW type.
        val offline = FlavorServices.NO_INTERNET_VIEW as NoInternetController

        offline.setOfflineVisible(true)
        assertTrue(offline.isVisible)
        // Made visible first, so the INVISIBLE check after the click shows that the click changed
        // it.
        activity.webView.visibility = View.VISIBLE

        val retry = activity.findViewById<MaterialButton>(R.id.default_not_internet_try_again_button)
        retry.performClick()
        assertFalse(retry.isEnabled)
        // MainActivity's listener hides the page while the main flow starts again.
        assertEquals(View.INVISIBLE, activity.webView.visibility)

        activity.webView.webViewClient.onPageFinished(activity.webView, "https://qa1-app.vendor.example")
        // Runs the main looper's queue, so work left for the main thread is done before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(retry.isEnabled)
        assertFalse(offline.isVisible)
        controller.pause().stop().destroy()
    }
}
