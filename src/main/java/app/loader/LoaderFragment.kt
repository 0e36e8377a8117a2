/*
 * Shows a full-screen loading overlay. onCreateView inflates the layout, gives the container a
 * partly see-through white backdrop, makes it swallow touches and keeps the animated drawable.
 * hideLoader and showLoader then toggle the visibility of the container's parent and stop or start
 * the animation. Both do nothing until onCreateView has run, because the fields start null.
 */
package app.loader

import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.s4d.tre.prd.R

class LoaderFragment : Fragment() {

    private var container: ConstraintLayout? = null
    private var animatedView: AnimatedVectorDrawable? = null

    /**
     * This hides the parent view group rather than the container itself, so anything else in that
     * parent is hidden too.
     */
    fun hideLoader() {
        (container?.parent as? ViewGroup)?.visibility = View.INVISIBLE
        animatedView?.stop()
    }

    fun showLoader() {
        animatedView?.start()
        (container?.parent as? ViewGroup)?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view =
            layoutInflater.inflate(R.layout.default_loader_fragment, container, false)

        this.container = view.findViewById(R.id.loader_container_view)
        this.container?.setBackgroundColor(Color.argb(0xCC, 0xFF, 0xFF, 0xFF))
        // consumeTouch always returns true, so taps on the overlay never reach the views beneath
        // it.
        this.container?.setOnTouchListener { v, event -> consumeTouch(v, event) }

        // The cast throws if the image's drawable is not an AnimatedVectorDrawable.
        this.animatedView =
            view.findViewById<ImageView>(R.id.loader_animated_view).drawable as AnimatedVectorDrawable
        return view
    }

    private fun consumeTouch(view: View, event: MotionEvent?): Boolean {
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
