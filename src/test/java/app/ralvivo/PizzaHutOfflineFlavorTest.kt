/*
 * Tests this flavor's offline view, NoInternetViewAdapter, inside a bare FragmentActivity. Its
 * fragment is committed with commitNow so the retry button exists before use.
 * setOfflineVisible(true) shows the view. A click on try_again_button disables the button and
 * calls the registered OnRetryListener once. enableRetry turns the button back on.
 */
package app.ralvivo

import android.widget.FrameLayout
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.flavor.FlavorServices
import com.google.android.material.button.MaterialButton
import com.s4d.tre.prd.R
import connectivity.OnRetryListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Needs a build of flavor prePizzaHutES. */
@RunWith(RobolectricTestRunner::class)
class PizzaHutOfflineFlavorTest {

    @Test
    fun retryDisablesTheButtonAndCallsTheListener() {
        // Guards against a build of another flavor, where NO_INTERNET_VIEW is a different type.
        assertTrue(FlavorServices.NO_INTERNET_VIEW is NoInternetViewAdapter)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val holder = FrameLayout(activity).apply { id = View.generateViewId() }
        activity.setContentView(holder)
        val offline = NoInternetViewAdapter()
        activity.supportFragmentManager.beginTransaction().replace(holder.id, offline.fragment).commitNow()
        var retries = 0
        offline.setRetryListener(object : OnRetryListener {
            override fun onRetry() {
                retries++
            }
        })

        offline.setOfflineVisible(true)
        assertTrue(offline.isVisible)
        val retry = activity.findViewById<MaterialButton>(R.id.try_again_button)
        retry.performClick()
        // After the click the button stays disabled until enableRetry is called below.
        assertFalse(retry.isEnabled)
        assertEquals(1, retries)

        offline.enableRetry()
        assertTrue(retry.isEnabled)
    }
}
