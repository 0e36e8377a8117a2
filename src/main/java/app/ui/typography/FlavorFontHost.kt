package app.ui.typography

import androidx.fragment.app.FragmentManager
import com.s4d.tre.prd.R
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor.*
import welcome.ActionListener
import welcome.WelcomeScreenHost

/**
 * A [WelcomeScreenHost] that shows a [DefaultWelcomeScreenFragment] and provides flavour-specific
 * typography
 */
class FlavorFontHost : WelcomeScreenHost {

    /**
     * One fragment instance is created with the host and reused, so showIn and setListener always
     * act on the same fragment.
     */
    private val fragment = DefaultWelcomeScreenFragment()

    /**
     * Places the [DefaultWelcomeScreenFragment] into the designated container view
     *
     * @param fragmentManager The [FragmentManager] that runs the transaction
     * @param containerId The id of the container view that receives the fragment
     */
    override fun showIn(fragmentManager: FragmentManager, containerId: Int) {
        with(fragmentManager.beginTransaction()) {
            replace(containerId, fragment)
            commit()
        }
    }

    /**
     * Passes an [ActionListener] on to the fragment
     *
     * @param listener The [ActionListener] that receives the fragment's callbacks
     */
    override fun setListener(listener: ActionListener) {
        fragment.listener = listener
    }

    /**
     * Constant false, so this host never reports itself as locked.
     */
    override fun isLocked() = false

    /**
     * Flavour-specific font and corner radius values
     */
    companion object FontResolver {

        /**
         * The accent font resource for the currently active flavour, or null if none is set
         *
         * @return The [Int] font resource reference
         */
        fun getAccentFont(): Int? = when (CustomerConfig.ConsumerAppFlavor.detect()) {
            // A flavour left out of this when falls to else and gets null, so callers keep their
            // default typeface. The other font getters follow the same rule.
            preTelePizzaES, prdTelePizzaES, prdTelePizzaPT -> R.font.roboto_medium
            preApacheRoI, prdApacheRoI, preApacheNI,
            prdApacheNI, preTrentaPizza, prdTrentaPizza -> R.font.roboto_bold
            prdHerbiesPizzaUK -> R.font.lato_semibold
            preBakkerBartNL, prdBakkerBartNL -> R.font.breeserif_semibold
            else -> null
        }

        /**
         * The heading font resource for the currently active flavour, or null if none is set
         *
         * @return The [Int] font resource reference
         */
        fun getHeadingFont(): Int? = when (CustomerConfig.ConsumerAppFlavor.detect()) {
            prdTelePizzaES, preTelePizzaES, prdTelePizzaPT -> R.font.roboto_bold
            prdTrentaPizza, preTrentaPizza, prdApacheRoI,
            preApacheRoI, prdApacheNI, preApacheNI -> R.font.oswald_bold
            prdHerbiesPizzaUK -> R.font.hammersmith_one_regular
            preBakkerBartNL, prdBakkerBartNL -> R.font.breeserif_regular
            else -> null
        }

        /**
         * The body font resource for the currently active flavour, or null if none is set
         *
         * @return The [Int] font resource reference
         */
        fun getBodyFont(): Int? = when (CustomerConfig.ConsumerAppFlavor.detect()) {
            prdTelePizzaES, preTelePizzaES, prdTelePizzaPT -> R.font.roboto_regular
            prdTrentaPizza, preTrentaPizza, prdApacheRoI,
            preApacheRoI, prdApacheNI, preApacheNI-> R.font.roboto_medium
            prdHerbiesPizzaUK -> R.font.lato_semibold
            preBakkerBartNL, prdBakkerBartNL -> R.font.breeserif_semibold
            else -> null
        }

        /**
         * The caption font resource for the currently active flavour, or null if none is set
         *
         * @return The [Int] font resource reference
         */
        fun getCaptionFont(): Int? = when (CustomerConfig.ConsumerAppFlavor.detect()) {
            preTelePizzaES, prdTelePizzaES, prdTelePizzaPT, preApacheRoI, prdApacheRoI,
            preApacheNI, prdApacheNI, preTrentaPizza, prdTrentaPizza -> R.font.roboto_regular
            prdHerbiesPizzaUK -> R.font.lato_regular
            preBakkerBartNL, prdBakkerBartNL -> R.font.breeserif_light
            else -> null
        }

        /**
         * The welcome buttons' corner radius for the currently active flavour, or null if none is
         * set
         */
        fun getCornerRadius(): Int? = when (CustomerConfig.ConsumerAppFlavor.detect()) {
            // There are two radius tiers, 8 and 32. Any unlisted flavour gets null, so callers
            // need their own fallback.
            prdTelePizzaES, preTelePizzaES, prdTelePizzaPT,
            prdTrentaPizza, preTrentaPizza, prdApacheRoI,
            preApacheRoI, prdApacheNI, preApacheNI -> 8
            prdHerbiesPizzaUK, preBakkerBartNL, prdBakkerBartNL -> 32
            else -> null
        }

        /**
         * Whether the currently active flavour uses the compact layout
         *
         * @return A [Boolean] value indicating whether to use the compact layout
         */
        fun isCompactLayout(): Boolean = when (CustomerConfig.ConsumerAppFlavor.detect()) {
            // Only these three flavours are compact. Every other one, including any added later,
            // gets false.
            prdTelePizzaES, preTelePizzaES, prdTelePizzaPT -> true
            else -> false
        }

        /**
         * Whether the currently active flavour uses the alternative fonts
         *
         * @return A [Boolean] stating if the flavour employs an alternative typeface
         */
        fun usesAltFont(): Boolean = when (CustomerConfig.ConsumerAppFlavor.detect()) {
            // These are the same three flavours that receive 32 in getCornerRadius.
            prdHerbiesPizzaUK, preBakkerBartNL,
            prdBakkerBartNL -> true
            else -> false
        }
    }
}
