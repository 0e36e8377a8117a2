package app.welcome

import android.os.Looper
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import app.flavor.FlavorServices
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import dalvarix.consumerapp.WelcomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Needs a build of flavor prePizzaHutES. */
@RunWith(RobolectricTestRunner::class)
class PizzaHutWelcomeFlavorTest {

    @Test
    fun lastOfFourPagesSaysEmpezarAndNextThereCloses() {
        assertTrue(FlavorServices.CART_REPOSITORY is WelcomeFragmentHost)
        val controller = Robolectric.buildActivity(WelcomeScreenActivity::class.java).setup()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(4, pager.adapter?.itemCount)

        pager.setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        val next = activity.findViewById<MaterialButton>(R.id.button_next)
        assertEquals("Empezar", next.text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.button_skip).visibility)

        next.performClick()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
    }
}
