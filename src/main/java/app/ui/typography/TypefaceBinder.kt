package app.ui.typography

import android.view.View
import androidx.core.content.res.ResourcesCompat
import welcome.BaseItemHolder
import welcome.ListItem

/**
 * A [BaseItemHolder] that, once the item view has been measured, sizes the image to half of the
 * view's height and applies the current flavour's fonts to the text views
 */
class TypefaceBinder : BaseItemHolder() {

    override fun bind(item: ListItem, view: View) {
        super.bind(item, view)
        // Deferred with post so it runs after layout, because measuredHeight may still be 0 during
        // bind and would give the image zero height.
        view.post {
            imageView()?.apply {
                // Integer division rounds down, so a measured height of 301 gives 150.
                layoutParams?.height = (view.measuredHeight / 2)
                requestLayout()
            }
            view.context?.let {
                FlavorFontHost.FontResolver.getCaptionFont()?.let { resId ->
                    textView()?.typeface = ResourcesCompat.getFont(it, resId)
                }
                FlavorFontHost.FontResolver.getHeadingFont()?.let { resId ->
                    titleView()?.typeface = ResourcesCompat.getFont(it, resId)
                }
            }
        }
    }
}
