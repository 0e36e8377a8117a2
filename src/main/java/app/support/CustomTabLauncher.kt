package app.support

import android.content.Context
import android.net.Uri
import android.os.Build
import com.s4d.tre.prd.R
import m.a_2
import m.d_2

object CustomTabLauncher {
    fun openCustomTab(url: String, context: Context) {
        // Create the intent builder
        val intentBuilder = d_2.a_2()

        // Set the color scheme
        val toolbarColor =
            context.getColor(R.color.main_color)

        // On API 31 and above, the toolbar color is passed through color scheme parameters; older
        // versions set main_color on the intent builder directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val colorSchemeBuilder = a_2.a_3()
            colorSchemeBuilder.b(toolbarColor)
            val colorSchemeParams = colorSchemeBuilder.a()

            intentBuilder.b(colorSchemeParams)
        } else {
            // For devices running Android 11 (API level 30) or below
            intentBuilder.e(toolbarColor)
        }

        // Launch the custom tab with the specified URL
        val customTabsIntent = intentBuilder.a()
        customTabsIntent.a(context, Uri.parse(url))
    }
}
