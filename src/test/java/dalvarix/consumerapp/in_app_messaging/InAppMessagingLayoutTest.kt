/*
 * Feeds Firebase in-app messages to the display that StoreAdapter.createInAppDisplay returns and
 * checks how MainActivity's InAppMessagingLayout shows them. A message delivered before any
 * activity exists waits in MessageHolder until the layout takes it. The banner's timer runs in
 * real time on a thread named in_app_messaging_timer, so the tests mix real sleeps with moves of
 * the main looper's fake clock. MessageHolder is static, so it is cleared after every test along
 * with the activities.
 */
package dalvarix.consumerapp.in_app_messaging

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import app.inappmessage.MessageHolder
import com.dalvarix.storeadapter.StoreAdapter
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.Action
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.Button
import com.google.firebase.inappmessaging.model.ModalMessage
import com.google.firebase.inappmessaging.model.Text
import dalvarix.consumerapp.MainHost
import dalvarix.consumerapp.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class InAppMessagingLayoutTest {

    /**
     * No overrides: the interface's default methods are enough, since display callbacks are not
     * checked here.
     */
    private val callbacks = object : FirebaseInAppMessagingDisplayCallbacks {}

    @After
    fun finish() {
        MessageHolder.clear()
        MainHost.finish()
    }

    /** A campaign message as Firebase hands it to the display that createInAppDisplay registers. */
    private fun deliver(message: com.google.firebase.inappmessaging.model.InAppMessage) =
        (StoreAdapter.createInAppDisplay() as FirebaseInAppMessagingDisplay).displayMessage(message, callbacks)

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** A tap as a finger gives it: down, a small move, up. */
    private fun touch(view: View) = listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP).forEach {
        // Down, move and up share one timestamp and the point (1, 1), which lies inside the view.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), it, 1f, 1f, 0))
    }

    @Test
    fun campaignBannerShowsFiveSecondsAfterResumeAndLeavesFiveSecondsLater() {
        // The banner is delivered before launch, so it waits in MessageHolder until the activity
        // takes it.
        deliver(BannerMessage(Text("Two for one"), Text("Today only"), null))
        val activity = MainHost.launch()
        val banner = activity.findViewById<View>(R.id.in_app_message_top_banner)

        // Worked timing: 4,900 ms after resume the banner is still hidden, and by 5,100 ms it
        // shows.
        idle(4_900)
        assertEquals(View.INVISIBLE, banner.visibility)
        idle(200)
        assertEquals(View.VISIBLE, banner.visibility)
        assertEquals("Two for one", activity.findViewById<TextView>(R.id.in_app_message_top_banner_heading).text.toString())
        // Once the banner is shown, MessageHolder is empty.
        assertNull(MessageHolder.message)

        // The banner's timer runs on its own thread, in real time.
        val end = System.currentTimeMillis() + 8_000
        // The loop runs for up to eight seconds, sleeping in real time for the timer thread and
        // idling so the hide it posts can run.
        while (banner.visibility == View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(100)
            idle(100)
        }
        assertEquals(View.INVISIBLE, banner.visibility)
    }

    @Test
    fun queuedModalWaitsForTheTouchedBannerAndItsButtonOpensTheActionUrl() {
        val activity = MainHost.launch()
        val layout = activity.findViewById<InAppMessagingLayout>(R.id.in_app_messaging_layout)
        val banner = activity.findViewById<View>(R.id.in_app_message_top_banner)
        val modal = activity.findViewById<View>(R.id.in_app_message_top_modal)
        val button = activity.findViewById<TextView>(R.id.in_app_message_top_modal_action_button)

        deliver(BannerMessage(Text("Banner"), null, null))
        // Each delivered message is passed to the layout by hand, taken from MessageHolder; the
        // modal then queues behind the visible banner.
        layout.addMessage(MessageHolder.message!!)
        deliver(ModalMessage(Text("New menu"), Text("Try it"),
            Action("https://link.vendor.example/menu", Button(Text("Order now")))))
        layout.addMessage(MessageHolder.message!!)
        assertEquals(View.VISIBLE, banner.visibility)
        // While the banner is up, the modal waits.
        assertNotEquals(View.VISIBLE, modal.visibility)

        touch(banner)
        // The touched banner's timer has ended with it.
        Thread.getAllStackTraces().keys.filter { it.name == "in_app_messaging_timer" }.forEach {
            // join waits up to one second for each timer thread to end.
            it.join(1_000)
            assertFalse(it.isAlive)
        }
        idle(1_000)
        assertNotEquals(View.VISIBLE, banner.visibility)
        assertEquals(View.VISIBLE, modal.visibility)
        assertEquals("Order now", button.text.toString())
        // The touched banner's own timer runs out and leaves the modal to its button.
        Thread.sleep(5_000)
        idle(500)
        assertEquals(View.VISIBLE, modal.visibility)
        assertNotEquals("https://qa1-app.vendor.example/menu", shadowOf(activity.webView).lastLoadedUrl)

        // One tap opens the link once.
        val loaded = mutableListOf<String>()
        // This WebView only records URLs, so a second load from a repeated tap would show up as a
        // second entry.
        activity.webView = object : WebView(activity) {
            override fun loadUrl(url: String) {
                loaded.add(url)
            }
        }
        touch(button)
        idle(1_000)
        // The action's link-host URL is mapped onto the base host, as deep links are in
        // MainActivityTest, and the tap also hides the modal.
        assertEquals(listOf("https://qa1-app.vendor.example/menu"), loaded)
        assertEquals(View.INVISIBLE, modal.visibility)
    }
}
