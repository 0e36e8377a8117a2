/*
 * Builds the splash view in code without a layout file: a FrameLayout in main_color with the app's
 * icon centred at its own size.
 */
package app.splash

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.s4d.tre.prd.R

/**
 * The default splash: the app's icon centred on the main colour, filling the splash container.
 */
class SplashFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = inflater.context
        val icon = ImageView(context).apply {
            // The icon comes from PackageManager, so it is the launcher icon that the installed
            // application declares rather than a drawable resource.
            setImageDrawable(context.packageManager.getApplicationIcon(context.applicationInfo))
        }
        return FrameLayout(context).apply {
            setBackgroundColor(context.getColor(R.color.main_color))
            // WRAP_CONTENT with CENTER gravity keeps the icon unscaled in the middle, whatever the
            // frame's size.
            addView(
                icon,
                FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.CENTER
                )
            )
        }
    }
}
