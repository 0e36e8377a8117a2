package app.loader

import androidx.fragment.app.Fragment
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor

interface ScreenController {

    companion object {
        // False for the flavors listed below, true for every other flavor
        val showsPageLoader: Boolean
            get() = when (ConsumerAppFlavor.detect()) {
                // The flavor is read again on every access, so the result follows detect()
                // at that moment.
                ConsumerAppFlavor.prePizzaHutES,
                ConsumerAppFlavor.prdPizzaHutES,
                ConsumerAppFlavor.qaPizzaHutES,
                ConsumerAppFlavor.prdPizzaHutMX,
                ConsumerAppFlavor.prePizzaHutMX -> false

                else -> true
            }
    }

    fun onShow()

    fun onHide()

    fun getFragment(): Fragment

}
