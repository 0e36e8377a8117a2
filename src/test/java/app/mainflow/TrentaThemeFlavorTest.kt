/*
 * Launches the main activity, paints its window black, completes a page load through MainHost, and
 * expects the window background to be the color_white resource. Starting from black shows that the
 * white comes from the finished page and not from the theme.
 */
package app.mainflow

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import com.s4d.tre.prd.R
import dalvarix.consumerapp.MainHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On the first finished page the Trenta flavors paint the window white (build -Dflavor=preTrentaPizza). */
@RunWith(RobolectricTestRunner::class)
class TrentaThemeFlavorTest {
    @After
    fun tearDown() = MainHost.finish()

    @Test
    fun firstFinishedPagePaintsTheWindowWhite() {
        val activity = MainHost.launch()
        val white = activity.getColor(R.color.color_white)
        activity.window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        MainHost.finishPage(activity)
        assertEquals(white, (activity.window.decorView.background as ColorDrawable).color)
    }
}
