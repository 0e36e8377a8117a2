/*
 * Builds the app-wide service instances, each picked by matching the detected consumer app flavor
 * against fixed groups of flavors. Kotlin initializes every property together, in declaration
 * order, when the object is first accessed, so every chosen constructor runs even if only one
 * property is read. The store, welcome, offline, connection and loader selectors treat the same
 * five flavors as one group and send all other flavors to their else branch.
 */
package app.flavor

import app.connection.ConnectionState
import app.connection.DefaultConnectionState
import app.connection.VariantConnectionState
import app.loader.ScreenController
import app.loader.LoaderController
import app.loader.gif.LoaderHolder
import app.splash.DefaultSplashScreen
import app.statusbar.DefaultWindowColorStyler
import app.statusbar.WindowColorStyler
import app.store.StoreService
import app.store.StoreServiceImpl
import app.ui.typography.FlavorFontHost
import app.welcome.WelcomeFragmentHost
import app.welcome.telepizza.WelcomeScreenController
import connectivity.NoInternetView
import overlay.OverlayHost
import welcome.WelcomeScreenHost
import com.s4d.tre.prd.R
import com.dalvarix.storeadapter.StoreAdapter
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor
import dalvarix.consumerapp.CustomerConfig.ConsumerAppFlavor.*
import ui.fullscreen.VideoOverlayController
import ui.tabbar.TabBarRepository
import ui.tabbar.TabBarSource

// Implementations chosen once, depending on the current app flavor.
object FlavorServices {

    /**
     * These two are the same for every flavor and need no flavor detection.
     */
    val WINDOW_COLOR_STYLER: WindowColorStyler = DefaultWindowColorStyler()
    val TAB_BAR_SOURCE: TabBarSource = TabBarRepository()

    /**
     * The five listed flavors get isStoreApp = false; any other flavor, including ones added later
     * to the enum, is treated as a store app. Each branch asks for its own location provider.
     */
    val STORE_SERVICE: StoreService = run {
        return@run when (ConsumerAppFlavor.detect()) {
            prePizzaHutES -> StoreServiceImpl(isStoreApp = false, StoreAdapter.createLocationProvider())
            prdPizzaHutES -> StoreServiceImpl(isStoreApp = false, StoreAdapter.createLocationProvider())
            qaPizzaHutES -> StoreServiceImpl(isStoreApp = false, StoreAdapter.createLocationProvider())

            prdPizzaHutMX -> StoreServiceImpl(isStoreApp = false, StoreAdapter.createLocationProvider())
            prePizzaHutMX -> StoreServiceImpl(isStoreApp = false, StoreAdapter.createLocationProvider())
            else -> StoreServiceImpl(isStoreApp = true, StoreAdapter.createLocationProvider())
        }
    }

    val WELCOME_SCREEN_HOST: WelcomeScreenHost = run {
        // Flavor detection runs again for each property rather than once for the whole object.
        return@run when (ConsumerAppFlavor.detect()) {
            prePizzaHutES -> WelcomeFragmentHost()
            prdPizzaHutES -> WelcomeFragmentHost()
            qaPizzaHutES -> WelcomeFragmentHost()

            prdPizzaHutMX -> WelcomeFragmentHost()
            prePizzaHutMX -> WelcomeFragmentHost()

            // Three more flavors share a separate welcome controller, and flavors outside both
            // groups fall back to FlavorFontHost.
            preTelePizzaES -> WelcomeScreenController()
            prdTelePizzaES -> WelcomeScreenController()

            prdTelePizzaPT -> WelcomeScreenController()

            else -> FlavorFontHost()
        }
    }

    /**
     * Fully qualified names pick between two classes from different packages that both satisfy
     * NoInternetView.
     */
    val NO_INTERNET_VIEW: NoInternetView = run {
        return@run when (ConsumerAppFlavor.detect()) {
            prePizzaHutES -> app.ralvivo.NoInternetViewAdapter()
            prdPizzaHutES -> app.ralvivo.NoInternetViewAdapter()
            qaPizzaHutES -> app.ralvivo.NoInternetViewAdapter()

            prdPizzaHutMX -> app.ralvivo.NoInternetViewAdapter()
            prePizzaHutMX -> app.ralvivo.NoInternetViewAdapter()

            else -> offline.NoInternetController()
        }
    }

    /**
     * The five-flavor group gets the variant connection state; every other flavor gets the default
     * one.
     */
    val ENVIRONMENT: ConnectionState = run {
        return@run when (ConsumerAppFlavor.detect()) {
            prePizzaHutES -> VariantConnectionState()
            prdPizzaHutES -> VariantConnectionState()
            qaPizzaHutES -> VariantConnectionState()

            prdPizzaHutMX -> VariantConnectionState()
            prePizzaHutMX -> VariantConnectionState()

            else -> DefaultConnectionState()
        }
    }

    /**
     * The five-flavor group uses LoaderHolder; all others use LoaderController.
     */
    val LOADER: ScreenController = run {
        return@run when (ConsumerAppFlavor.detect()) {
            prePizzaHutES -> LoaderHolder()
            prdPizzaHutES -> LoaderHolder()
            qaPizzaHutES -> LoaderHolder()

            prdPizzaHutMX -> LoaderHolder()
            prePizzaHutMX -> LoaderHolder()

            else -> LoaderController()
        }
    }

    val SPLASH_SCREEN: OverlayHost = run {
        return@run when (ConsumerAppFlavor.detect()) {
            // Only these four flavors get a video overlay built from the splash resource; every
            // other flavor, including the five-flavor group, gets the default splash screen.
            preNewYorkPizza, prdNewYorkPizza, preNewYorkPizzaBE, prdNewYorkPizzaBE -> VideoOverlayController(
                R.raw.nyp_splash_screen
            )

            else -> DefaultSplashScreen()
        }
    }
}
