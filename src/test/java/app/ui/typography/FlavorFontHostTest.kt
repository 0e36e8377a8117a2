/*
 * Opens the welcome screen with the flavor's FlavorFontHost and checks its page count. It then
 * clicks login with the test itself subscribed to EventBus. The click posts a LoginClickedEvent,
 * finishes the activity and sets a slide-down exit animation.
 */
package app.ui.typography

import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.flavor.FlavorServices
import com.s4d.tre.prd.R
import dalvarix.consumerapp.WelcomeScreenActivity
import events.LoginClickedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlavorFontHostTest {
    private val posted = mutableListOf<Any>()

    /**
     * EventBus calls this on the posting thread, so the event is already in posted when
     * performClick returns.
     */
    @Subscribe
    fun onLogin(event: LoginClickedEvent) {
        posted.add(event)
    }

    @Test
    fun welcomeShowsTheFlavorsPagesAndLoginPostsItsEventAndCloses() {
        assertTrue(FlavorServices.WELCOME_SCREEN_HOST is FlavorFontHost)
        val controller = Robolectric.buildActivity(WelcomeScreenActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        // preConsumerApp has three pages.
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.view_pager).adapter?.itemCount)

        // Registered only around the click and unregistered in finally. This way the default bus,
        // shared by the whole process, never keeps a reference to this test.
        EventBus.getDefault().register(this)
        try {
            activity.findViewById<View>(R.id.button_login).performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(1, posted.size)
        assertTrue(activity.isFinishing)
        assertEquals(R.anim.anim_slide_down, shadowOf(activity).pendingTransitionExitAnimationResourceId)
        controller.pause().stop().destroy()
    }
}
