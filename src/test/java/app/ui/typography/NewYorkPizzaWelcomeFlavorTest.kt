/*
 * Checks that with the flavor's single welcome page the pager container is set to GONE, so it
 * takes no space.
 */
package app.ui.typography

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.s4d.tre.prd.R
import dalvarix.consumerapp.WelcomeScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Needs a build of flavor preNewYorkPizza. */
@RunWith(RobolectricTestRunner::class)
class NewYorkPizzaWelcomeFlavorTest {

    @Test
    fun singlePageHidesThePagerControls() {
        val controller = Robolectric.buildActivity(WelcomeScreenActivity::class.java).setup()
        val activity = controller.get()
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.view_pager).adapter?.itemCount)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.pager_container).visibility)
        // Takes the activity through the rest of its lifecycle so it doesn't outlive the test.
        controller.pause().stop().destroy()
    }
}
