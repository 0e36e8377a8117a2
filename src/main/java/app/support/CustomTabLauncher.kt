package app.support

import android.content.Context
import android.net.Uri
import android.os.Build
import com.s4d.tre.prd.R
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsIntent

object CustomTabLauncher {
    fun openCustomTab(url: String, context: Context) {
        // Create the intent builder
        val intentBuilder = CustomTabsIntent.Builder()

        // Set the color scheme
        val toolbarColor =
            context.getColor(R.color.main_color)

        // On API 31 and above, the toolbar color is passed through color scheme parameters; older
        // versions set main_color on the intent builder directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val colorSchemeBuilder = CustomTabColorSchemeParams.Builder()
            colorSchemeBuilder.setToolbarColor(toolbarColor)
            val colorSchemeParams = colorSchemeBuilder.build()

            intentBuilder.setDefaultColorSchemeParams(colorSchemeParams)
        } else {
            // For devices running Android 11 (API level 30) or below
            intentBuilder.setToolbarColor(toolbarColor)
        }

        // Launch the custom tab with the specified URL
        val customTabsIntent = intentBuilder.build()
        customTabsIntent.launchUrl(context, Uri.parse(url))
    }
}
