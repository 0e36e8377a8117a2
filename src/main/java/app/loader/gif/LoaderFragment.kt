/*
 * Shows a 60%-opaque black overlay with an animated GIF and blocks touches to the views beneath
 * it. Callers toggle it by changing the visibility of the overlay's parent view. onCreateView must
 * run first, because show and hide reach that parent through the container it stores.
 */
package app.loader.gif

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.s4d.tre.prd.R

class LoaderFragment : Fragment() {
    private var loaderContainer: ConstraintLayout? = null

    fun hide() {
        // This acts on the container's parent, not the container itself. Before onCreateView runs,
        // or if the parent is not a ViewGroup, nothing changes.
        val parent = loaderContainer?.parent as? ViewGroup
        parent?.visibility = View.INVISIBLE
    }

    fun show() {
        val parent = loaderContainer?.parent as? ViewGroup
        parent?.visibility = View.VISIBLE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val root = layoutInflater.inflate(R.layout.gif_loader_fragment, container, false)
        loaderContainer = root.findViewById(R.id.loader_container_view)
        // The alpha is (255 * 0.6).toInt() = 153, so the black backdrop is about 60% opaque.
        loaderContainer?.setBackgroundColor(Color.argb((255 * 0.6).toInt(), 0, 0, 0))
        loaderContainer?.setOnTouchListener { view, event -> consumeTouch(view, event) }
        val imageView = root.findViewById<ImageView>(R.id.loader_animated_view)
        Glide.with(this).asGif().load(R.drawable.ic_loader_animated).into(imageView)
        return root
    }

    // Swallows every touch so that views below the loader don't receive it
    private fun consumeTouch(view: View, event: MotionEvent?): Boolean {
        return true
    }
}
