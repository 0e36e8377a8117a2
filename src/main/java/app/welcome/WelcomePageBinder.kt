package app.welcome

import android.view.View
import app.support.ScaleCalculator
import welcome.BaseItemHolder
import welcome.ListItem

/**
 * [BaseItemHolder] for the welcome screen pages, shrinking the image and sizing the text to the screen height.
 */
class WelcomePageBinder : BaseItemHolder() {

    override fun bind(item: ListItem, view: View) {
        super.bind(item, view)

        val context = view.context
        val displayMetrics = context.resources.displayMetrics
        // The screen height in dp; every threshold below compares against it.
        val heightDp = ScaleCalculator.divideRounded(displayMetrics.heightPixels, displayMetrics.density)

        imageView()?.let { imageView ->
            val factor = when {
                heightDp <= 480 -> 0.5f
                heightDp in 481..534 -> 0.7f
                else -> 1.0f
            }
            // A 400x300 px image at factor 0.7 becomes 280x210; heights above 534 dp keep the
            // layout size. The layout size is kept in the view's tag on the first bind, so a
            // recycled view is scaled from it again rather than from its already scaled size.
            val layoutSize = imageView.tag as? IntArray
                ?: intArrayOf(imageView.layoutParams.width, imageView.layoutParams.height).also { imageView.tag = it }
            if (factor < 1.0f) {
                imageView.layoutParams.height = (layoutSize[1] * factor).toInt()
                imageView.layoutParams.width = (layoutSize[0] * factor).toInt()
                imageView.requestLayout()
            }
        }

        textView()?.let { textView ->
            val height = when {
                heightDp in 481..534 -> 85
                heightDp >= 640 -> 125
                else -> null
            }
            // Heights up to 480 dp and from 535 to 639 dp keep the layout height.
            height?.let {
                textView.layoutParams.height = ScaleCalculator.multiplyRounded(it, displayMetrics.density)
                textView.requestLayout()
            }
        }
    }
}
