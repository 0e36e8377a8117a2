/*
 * Drives the real MainActivity and the flavor's LoaderController. onShow makes the loader holder
 * visible, and its veil then consumes touches. A finished page hides the loader once the main
 * looper has run for 400 ms. A loader left shown with no activity for over a minute is hidden by
 * LoaderMonitor. The minute is faked by moving the monitor's private lastActivity field back
 * through reflection instead of waiting.
 */
package app.loader

import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.flavor.FlavorServices
import com.s4d.tre.prd.R
import dalvarix.consumerapp.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class LoaderControllerTest {

    @Test
    fun loaderShowsSwallowsTouchesAndHidesOnPageFinishedAndAfterAMinute() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        val holder = activity.findViewById<View>(R.id.loader_fragment_holder)
        // This cast fails when the build's flavor supplies a different loader.
        val loader = FlavorServices.LOADER as LoaderController

        loader.onShow()
        assertEquals(View.VISIBLE, holder.visibility)
        val veil = activity.findViewById<View>(R.id.loader_container_view)
        // A true result from dispatchTouchEvent means the veil handled the touch, so the touch
        // does not reach the views below.
        assertTrue(veil.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))

        activity.webView.webViewClient.onPageFinished(activity.webView, "https://qa1-app.vendor.example")
        // The hide is not applied at once, so the test advances the main looper by 400 ms of
        // simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        assertEquals(View.INVISIBLE, holder.visibility)

        // Shown again and left for over a minute (the monitor reads the wall clock every 2 s).
        loader.onShow()
        val monitor = LoaderController::class.java.getDeclaredField("monitor")
            .apply { isAccessible = true }.get(loader)
        LoaderMonitor::class.java.getDeclaredField("lastActivity").apply { isAccessible = true }
            .set(monitor, Date(System.currentTimeMillis() - 61_000))
        val end = System.currentTimeMillis() + 5_000
        while (holder.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            // Sleeps in real time because the monitor checks the wall clock every 2 s. It then
            // idles the main looper so the visibility change the monitor makes is applied.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(View.INVISIBLE, holder.visibility)
        // Runs the activity to destroy, so no activity is left running afterwards.
        controller.pause().stop().destroy()
    }
}
