package resources

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

object DrawableResources {
    /**
     * Null when the id names no drawable that can be loaded, so callers keep their fallback.
     */
    fun getDrawable(context: Context, @DrawableRes id: Int): Drawable? =
        ContextCompat.getDrawable(context, id)
}
