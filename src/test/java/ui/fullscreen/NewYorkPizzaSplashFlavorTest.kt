/*
 * Checks the video splash of the preNewYorkPizza flavor: VideoOverlayController shows a raw video
 * full screen in the activity's content container, keeps it past the first page load until the
 * video completes, and brings it back when the activity is recreated.
 */
package ui.fullscreen

import android.media.MediaPlayer
import android.os.Looper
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
    /**
     * The activity's root content view, where show places the fragment and where the checks look
     * for it.
     */
    private val container = android.R.id.content

    @Test
    fun videoPlaysFullScreenAndGoesWhenItEndsAfterThePageHasLoaded() {
        // Fails on a flavor whose SPLASH_SCREEN is of another type.
        assertTrue(FlavorServices.SPLASH_SCREEN is VideoOverlayController)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val fm = activity.supportFragmentManager
        val splash = VideoOverlayController(R.raw.nyp_splash_screen)

        splash.show(fm, container)
        // Runs the main looper's queue so the VideoView is in place before it is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val video = shadowOf(activity.findViewById<VideoView>(R.id.videoView))
        assertEquals("android.resource://${activity.packageName}/${R.raw.nyp_splash_screen}", video.videoURIString)
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        // The user leaves the app and comes back: the video plays again.
        controller.pause().stop().start().resume()
        assertEquals(ShadowVideoView.START, video.currentVideoState)

        // The page has loaded while the video still plays: it stays until the video ends.
        splash.onFirstPageLoaded(fm)
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(fm.findFragmentById(container))

        // Invokes the VideoView's completion listener as a finished video would; the new
        // MediaPlayer only fills the argument.
        video.onCompletionListener.onCompletion(MediaPlayer())
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(fm.findFragmentById(container))
    }

    @Test
    fun recreatedActivityGetsTheVideoBack() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        VideoOverlayController(R.raw.nyp_splash_screen).show(controller.get().supportFragmentManager, container)
        shadowOf(Looper.getMainLooper()).idle()

        // recreate destroys and rebuilds the activity; the fragment manager restores the fragment,
        // and its new VideoView is checked for the same URI.
        controller.recreate()
        val activity = controller.get()
        assertTrue(activity.supportFragmentManager.findFragmentById(container) is FullScreenVideoFragment)
        val video = shadowOf(activity.findViewById<VideoView>(R.id.videoView))
        assertEquals("android.resource://${activity.packageName}/${R.raw.nyp_splash_screen}", video.videoURIString)
    }
}
