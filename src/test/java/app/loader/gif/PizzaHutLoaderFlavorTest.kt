/*
 * Checks this flavor's GIF loader inside a bare FragmentActivity. LoaderHolder's fragment goes
 * into an invisible holder. onShow makes the holder visible with a dark veil that consumes
 * touches, and onHide makes it invisible again. The fragment is committed with commitNow so its
 * views exist before onShow is called.
 */
package app.loader.gif

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.flavor.FlavorServices
import com.s4d.tre.prd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Needs a build of flavor prePizzaHutES. */
@RunWith(RobolectricTestRunner::class)
class PizzaHutLoaderFlavorTest {

    @Test
    fun gifLoaderShowsADarkVeilThatSwallowsTouchesAndHides() {
        // Fails at once on a build of another flavor, where LOADER is a different type.
        assertTrue(FlavorServices.LOADER is LoaderHolder)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val holder = LinearLayout(activity).apply { id = View.generateViewId(); visibility = View.INVISIBLE }
        activity.setContentView(holder)
        val loader = LoaderHolder()
        activity.supportFragmentManager.beginTransaction().replace(holder.id, loader.getFragment()).commitNow()

        loader.onShow()
        assertEquals(View.VISIBLE, holder.visibility)
        val veil = activity.findViewById<View>(R.id.loader_container_view)
        // An alpha of 153 out of 255 is 60% opacity over black.
        assertEquals(Color.argb(153, 0, 0, 0), (veil.background as ColorDrawable).color)
        assertTrue(veil.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5f, 5f, 0)))

        loader.onHide()
        assertEquals(View.INVISIBLE, holder.visibility)
    }
}
