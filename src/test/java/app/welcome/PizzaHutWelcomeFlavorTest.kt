/*
 * Two checks of the flavor's welcome pages. Through WelcomeFragmentHost the screen has four pages;
 * on the last, the next button reads Empezar, skip is hidden, and next finishes the activity. On a
 * short screen WelcomePageBinder halves the page image, and binding the same view twice halves it
 * only once.
 */
package app.welcome

import android.content.Context
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Needs a build of flavor prePizzaHutES. */
@RunWith(RobolectricTestRunner::class)
class PizzaHutWelcomeFlavorTest {

    @Test
    fun lastOfFourPagesSaysEmpezarAndNextThereCloses() {
        assertTrue(FlavorServices.WELCOME_SCREEN_HOST is WelcomeFragmentHost)
        val controller = Robolectric.buildActivity(WelcomeScreenActivity::class.java).setup()
        val activity = controller.get()
        val pager = activity.findViewById<ViewPager2>(R.id.view_pager)
        assertEquals(4, pager.adapter?.itemCount)

        // Index 3 is the fourth page, and false jumps there without a smooth scroll. Idling the
        // looper lets posted work update the buttons before they are read.
        pager.setCurrentItem(3, false)
        shadowOf(Looper.getMainLooper()).idle()
        val next = activity.findViewById<MaterialButton>(R.id.button_next)
        assertEquals("Empezar", next.text.toString())
        // INVISIBLE keeps the skip button's space, so the layout does not shift on the last page.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.button_skip).visibility)

        next.performClick()
        assertTrue(activity.isFinishing)
        controller.pause().stop().destroy()
    }

    /**
     * Runs on a 320 by 480 dp screen, the short case in which the binder halves the image.
     */
    @Test
    @Config(qualifiers = "w320dp-h480dp")
    fun aShortScreenHalvesThePageImageOnceWhenItsViewIsBoundAgain() {
        val context: Context = RuntimeEnvironment.getApplication()
        val page = LayoutInflater.from(context).inflate(R.layout.pizza_hut_welcome_screen_page, FrameLayout(context), false)
        val binder = WelcomePageBinder()
        val item = WelcomeFragment.getPages(context).first()
        binder.bind(item, page)
        binder.bind(item, page)
        val image = page.findViewById<View>(R.id.welcome_screen_page_image).layoutParams
        // The expected size is one halving of 240 dp. At density 1 that is 120 px, while a second
        // halving on rebinding would give 60.
        val half = (240 * context.resources.displayMetrics.density * 0.5f).toInt()
        assertEquals(half, image.width)
        assertEquals(half, image.height)
    }
}
