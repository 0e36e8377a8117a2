/*
 * Maps the detected app flavor to typography and layout values: heading, body and bold font
 * resource ids, three text sizes and a top inset. Each value is a when over ConsumerAppFlavor that
 * groups related flavors into one branch, with an else branch covering every flavor not listed.
 * The light and dark colors are the same for every flavor.
 */
package app.theme

import android.graphics.Color
import androidx.annotation.ColorInt
import androidx.annotation.FontRes
import com.s4d.tre.prd.R
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor

/**
 * Every getter calls ConsumerAppFlavor.detect() on each read, so nothing is cached.
 */
object FlavorTheme {

    /**
     * Four flavor groups get their own heading font; any flavor not listed, including ones added
     * later, gets the else font.
     */
    @get:FontRes
    val headingFont: Int
        get() = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI, ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI, ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza, ConsumerAppFlavor.prdTrentaPizza -> R.font.roboto_regular
            ConsumerAppFlavor.prePizzaHutMX, ConsumerAppFlavor.prdPizzaHutMX,
            ConsumerAppFlavor.prePizzaHutES, ConsumerAppFlavor.prdPizzaHutES,
            ConsumerAppFlavor.qaPizzaHutES -> R.font.open_sans_semi_bold
            ConsumerAppFlavor.preTelePizzaES, ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> R.font.roboto_medium
            ConsumerAppFlavor.preBakkerBartNL, ConsumerAppFlavor.prdBakkerBartNL ->
                R.font.breeserif_semibold
            else -> R.font.gotham_medium
        }

    /**
     * Flavors that get a separate heading font in the third branch of headingFont share the first
     * branch's body font here.
     */
    @get:FontRes
    val bodyFont: Int
        get() = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI, ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI, ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza, ConsumerAppFlavor.prdTrentaPizza,
            ConsumerAppFlavor.preTelePizzaES, ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> R.font.roboto_regular
            ConsumerAppFlavor.prePizzaHutMX, ConsumerAppFlavor.prdPizzaHutMX,
            ConsumerAppFlavor.prePizzaHutES, ConsumerAppFlavor.prdPizzaHutES,
            ConsumerAppFlavor.qaPizzaHutES -> R.font.open_sans_regular
            ConsumerAppFlavor.preBakkerBartNL, ConsumerAppFlavor.prdBakkerBartNL ->
                R.font.breeserif_light
            else -> R.font.gotham_light
        }

    /**
     * Same four groupings as headingFont, each with its own bold font; the else branch covers
     * every other flavor.
     */
    @get:FontRes
    val boldFont: Int
        get() = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI, ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI, ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza, ConsumerAppFlavor.prdTrentaPizza -> R.font.oswald_bold
            ConsumerAppFlavor.prePizzaHutMX, ConsumerAppFlavor.prdPizzaHutMX,
            ConsumerAppFlavor.prePizzaHutES, ConsumerAppFlavor.prdPizzaHutES,
            ConsumerAppFlavor.qaPizzaHutES -> R.font.sharp_sans_dispno1_bold
            ConsumerAppFlavor.preTelePizzaES, ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> R.font.roboto_bold
            ConsumerAppFlavor.preBakkerBartNL, ConsumerAppFlavor.prdBakkerBartNL ->
                R.font.breeserif_bold
            else -> R.font.tungsten_bold
        }

    /**
     * Plain numbers with no unit applied here, so the caller decides how they are scaled. Example:
     * a flavor from headingFont's second branch gets 24, one from its third branch 30, and any
     * other 36.
     */
    val largeTextSize: Int
        get() = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.prePizzaHutMX, ConsumerAppFlavor.prdPizzaHutMX,
            ConsumerAppFlavor.prePizzaHutES, ConsumerAppFlavor.prdPizzaHutES,
            ConsumerAppFlavor.qaPizzaHutES -> 24
            ConsumerAppFlavor.preTelePizzaES, ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> 30
            else -> 36
        }

    /**
     * Only the flavors from headingFont's second branch get 14; all others, including those given
     * 30 for large text, get 16.
     */
    val mediumTextSize: Int
        get() = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.prePizzaHutMX, ConsumerAppFlavor.prdPizzaHutMX,
            ConsumerAppFlavor.prePizzaHutES, ConsumerAppFlavor.prdPizzaHutES,
            ConsumerAppFlavor.qaPizzaHutES -> 14
            else -> 16
        }

    /**
     * Here the third headingFont group joins the 13 branch, so both reduced-size groups share 13
     * while every other flavor gets 15.
     */
    val smallTextSize: Int
        get() = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.prePizzaHutMX, ConsumerAppFlavor.prdPizzaHutMX,
            ConsumerAppFlavor.prePizzaHutES, ConsumerAppFlavor.prdPizzaHutES,
            ConsumerAppFlavor.qaPizzaHutES, ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES, ConsumerAppFlavor.prdTelePizzaPT -> 13
            else -> 15
        }

    /**
     * Both colors are fixed for every flavor, and these two getters never call detect().
     */
    @get:ColorInt
    val lightColor: Int
        get() = Color.WHITE

    @get:ColorInt
    val darkColor: Int
        get() = Color.BLACK

    /**
     * 0 for the flavors in headingFont's second branch and 60 for all others; as with the text
     * sizes, the unit is left to the caller.
     */
    val topInset: Int
        get() = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.prePizzaHutMX, ConsumerAppFlavor.prdPizzaHutMX,
            ConsumerAppFlavor.prePizzaHutES, ConsumerAppFlavor.prdPizzaHutES,
            ConsumerAppFlavor.qaPizzaHutES -> 0
            else -> 60
        }
}
