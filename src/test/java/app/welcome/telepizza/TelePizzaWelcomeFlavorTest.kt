/*
 * Opens the welcome screen through the flavor's WelcomeScreenController and checks the Portuguese
 * button labels. It then clicks register with the test subscribed to EventBus, expecting one
 * RegisterClickedEvent and a finishing activity.
 */
package app.welcome.telepizza

import android.os.Looper
import app.flavor.FlavorServices
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import dalvarix.consumerapp.WelcomeScreenActivity
import events.RegisterClickedEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Needs a build of flavor prdTelePizzaPT. */
@RunWith(RobolectricTestRunner::class)
class TelePizzaWelcomeFlavorTest {
    private val posted = mutableListOf<Any>()

    /**
     * Called on the posting thread, so the event is already in posted when performClick returns.
     */
    @Subscribe
    fun onRegister(event: RegisterClickedEvent) {
        posted.add(event)
    }

    @Test
    fun portugueseLabelsAndRegisterPostsItsEventAndCloses() {
        assertTrue(FlavorServices.WELCOME_SCREEN_HOST is WelcomeScreenController)
        val controller = Robolectric.buildActivity(WelcomeScreenActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idle()
        val login = activity.findViewById<MaterialButton>(R.id.welcome_screen_login_button)
        assertEquals("Iniciar sessão", login.text.toString())
        // isAllCaps being false means the label is shown as written, not upper-cased.
        assertFalse(login.isAllCaps)
        assertEquals("Continuar sem registrar-te",
            activity.findViewById<MaterialButton>(R.id.welcome_screen_continue_as_guest_button).text.toString())

        // Registered only around the click and unregistered in finally, so the process-wide
        // default bus keeps no reference to this test even if the click throws.
        EventBus.getDefault().register(this)
        try {
            activity.findViewById<MaterialButton>(R.id.welcome_screen_register_button).performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertEquals(1, posted.size)
        assertTrue(activity.isFinishing)
        // Finishes the activity's lifecycle so it does not outlive the test.
        controller.pause().stop().destroy()
    }
}
