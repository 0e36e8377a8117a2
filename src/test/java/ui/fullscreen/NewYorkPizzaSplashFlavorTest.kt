package ui.fullscreen

import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.fragment.app.FragmentActivity
import app.flavor.FlavorServices
import com.s4d.tre.prd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVideoView

/** Needs a build of flavor preNewYorkPizza. */
@RunWith(RobolectricTestRunner::class)
class NewYorkPizzaSplashFlavorTest {

    @Test
    fun videoPlaysFullScreenAndGoesWhenItEndsAfterThePageHasLoaded() {
        assertTrue(FlavorServices.SPLASH_SCREEN is VideoOverlayController)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val container = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(container)
        val fm = activity.supportFragmentManager
        val splash = VideoOverlayController(R.raw.nyp_splash_screen)

        splash.show(fm, container.id)
        shadowOf(Looper.getMainLooper()).idle()
        val video = shadowOf(container.findViewById<VideoView>(R.id.videoView))
        assertEquals("android.resource://${activity.packageName}/${R.raw.nyp_splash_screen}", video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        // The page has loaded while the video still plays: it stays until the video ends.
        splash.onFragmentPaused(fm)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fm.findFragmentById(container.id))

        video.onCompletionListener.onCompletion(MediaPlayer())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentById(container.id))
    }
}
