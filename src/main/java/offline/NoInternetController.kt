/*
 * Adapts one NoInternetFragment to the NoInternetView interface and supplies per-flavor styling
 * through a shared FontResources instance. Every controller call is forwarded straight to the
 * fragment, so calls that touch views do nothing until the fragment has created its view. Each
 * FontResources getter detects the current ConsumerAppFlavor again on each call and maps it to a
 * value. A flavor that is not listed yields false or null, and the fragment then keeps the style
 * from its layout. The fragment reads these values through the companion object while it builds
 * its view.
 */
package offline

import com.s4d.tre.prd.R
import connectivity.NoInternetView
import connectivity.OnRetryListener
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor

class NoInternetController : NoInternetView {

    companion object {
        /**
         * Held in the companion object, so NoInternetFragment can read the styling directly
         * without a reference to any controller instance.
         */
        val resources: FontResources = FontResources()
    }

    // region Variables
    override val fragment: NoInternetFragment = NoInternetFragment()
    // endregion Variables

    // region Public Methods
    override fun enableRetry() {
        // Undoes what onRetryClicked does: it enables the button again and restores the main color
        // tint in place of gray.
        fragment.resetButtonStyle()
    }

    /**
     * Before the fragment's view exists, the offline layout reference is null and this call has no
     * effect.
     */
    override fun setOfflineVisible(visible: Boolean) {
        fragment.setOfflineVisible(visible)
    }

    /**
     * The listener is stored in a field on the fragment, so it can be set before or after the view
     * is created.
     */
    override fun setRetryListener(listener: OnRetryListener) {
        fragment.setListener(listener)
    }

    /**
     * False when the layout is hidden and also when the fragment has no view yet.
     */
    override val isVisible: Boolean get() = fragment.isOfflineLayoutVisible()
    // endregion Public Methods

    class FontResources {

        // Returns true for the twelve listed flavors and false for every other flavor, which turns
        // off all caps on the retry button.
        fun isAllCaps(): Boolean = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.prdHerbiesPizzaUK,
            ConsumerAppFlavor.preBakkerBartNL,
            ConsumerAppFlavor.prdBakkerBartNL,
            ConsumerAppFlavor.preApacheRoI,
            ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI,
            ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza,
            ConsumerAppFlavor.prdTrentaPizza,
            ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT-> true
            else -> false
        }

        // This font goes on the retry button text, not on a heading view; null leaves the button
        // typeface unchanged.
        fun getHeadingFontRes(): Int? = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI,
            ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI,
            ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza,
            ConsumerAppFlavor.prdTrentaPizza,
            ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> R.font.roboto_bold
            ConsumerAppFlavor.preBakkerBartNL,
            ConsumerAppFlavor.prdBakkerBartNL -> R.font.breeserif_semibold
            ConsumerAppFlavor.prdHerbiesPizzaUK -> R.font.lato_semibold
            else -> null
        }

        // This font is applied to the title TextView; null keeps the typeface from the layout.
        fun getTitleFontRes(): Int? = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI,
            ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI,
            ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza,
            ConsumerAppFlavor.prdTrentaPizza,
            ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> R.font.roboto_bold
            ConsumerAppFlavor.preBakkerBartNL,
            ConsumerAppFlavor.prdBakkerBartNL -> R.font.breeserif_bold
            ConsumerAppFlavor.prdHerbiesPizzaUK -> R.font.hammersmith_one_regular
            else -> null
        }

        // This font is applied to the subtitle TextView; null keeps the typeface from the layout.
        fun getBodyFontRes(): Int? = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI,
            ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI,
            ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza,
            ConsumerAppFlavor.prdTrentaPizza,
            ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> R.font.roboto_regular
            ConsumerAppFlavor.preBakkerBartNL,
            ConsumerAppFlavor.prdBakkerBartNL -> R.font.breeserif_light
            ConsumerAppFlavor.prdHerbiesPizzaUK -> R.font.lato_regular
            else -> null
        }

        // The value is passed to View.setPadding, which takes pixels, so 42 is raw pixels on all
        // four sides and does not scale with screen density.
        fun getPadding(): Int? = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI,
            ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI,
            ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza,
            ConsumerAppFlavor.prdTrentaPizza,
            ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT,
            ConsumerAppFlavor.prdHerbiesPizzaUK,
            ConsumerAppFlavor.preBakkerBartNL,
            ConsumerAppFlavor.prdBakkerBartNL -> 42
            else -> null
        }

        // This replaces the half-height pill radius that applyCornerRadius sets first. For
        // example, a button 48 px tall first gets 24, then 8 for the Apache flavors or 2 for
        // BakkerBart. Null keeps the pill shape.
        fun getCornerRadius(): Int? = when (ConsumerAppFlavor.detect()) {
            ConsumerAppFlavor.preApacheRoI,
            ConsumerAppFlavor.prdApacheRoI,
            ConsumerAppFlavor.preApacheNI,
            ConsumerAppFlavor.prdApacheNI,
            ConsumerAppFlavor.preTrentaPizza,
            ConsumerAppFlavor.prdTrentaPizza,
            ConsumerAppFlavor.preTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaES,
            ConsumerAppFlavor.prdTelePizzaPT -> 8
            ConsumerAppFlavor.preBakkerBartNL,
            ConsumerAppFlavor.prdHerbiesPizzaUK,
            ConsumerAppFlavor.prdBakkerBartNL -> 2
            else -> null
        }
    }
}
