/*
 * Shows the splash through DefaultSplashScreen into a container view. It checks that the splash
 * fills the container as a SplashFragment until onFirstPageLoaded removes it. Fragment
 * transactions commit on the main looper, so the looper is idled after each call before the
 * container is read.
 */
package app.splash

import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import app.flavor.FlavorServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DefaultSplashScreenTest {

    @Test
    fun splashFillsItsContainerUntilTheFirstPageHasLoaded() {
        // Also pins the flavor's configured splash to this class, so the fresh instance below
        // exercises the same code.
        assertTrue(FlavorServices.SPLASH_SCREEN is DefaultSplashScreen)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val fm = activity.supportFragmentManager
        // A fresh one: FlavorServices' splash goes once per process.
        val splash = DefaultSplashScreen()

        splash.show(fm, container.id)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(fm.findFragmentById(container.id) is SplashFragment)
        assertEquals(1, container.childCount)

        splash.onFirstPageLoaded(fm)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, container.childCount)
    }
}
