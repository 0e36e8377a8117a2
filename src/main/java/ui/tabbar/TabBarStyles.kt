/*
 * Chooses tab-bar styling and the remote configuration provider by the detected app flavor. Each
 * factory method detects the flavor again on every call instead of caching it. The
 * pre-consumer-app flavor gets its own palette and a provider. Every other flavor shares one
 * default style and gets no provider. TabBarRepository uses the provider result to decide whether
 * to fetch.
 */
package ui.tabbar

import android.graphics.Color
import com.s4d.tre.prd.R
import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.remote_config.RCConfigProvider
import dalvarix.consumerapp.remote_config.RCStrapiProvider

class TabBarStyles {
    /**
     * Holds no state; its results depend only on the flavor and, for the default style, on a color
     * resource.
     */
    class StyleFactory {
        /**
         * Each call returns a new TabBarStyle; every flavor except pre-consumer-app falls to the
         * else branch.
         */
        fun createTabBarStyle(): TabBarStyle {
            return when (CustomerConfig.ConsumerAppFlavor.detect()) {
                CustomerConfig.ConsumerAppFlavor.preConsumerApp -> {
                    // Fixed colors, and a corner radius of 8f * 2f = 16f, double the 8f used by
                    // other flavors.
                    TabBarStyle(
                        backgroundColor = Color.WHITE,
                        borderColor = Color.parseColor("#EBEBEB"),
                        selectionBackgroundColor = Color.parseColor("#FFDA28"),
                        selectionCornerRadius = 8f * 2f,

                        badgeTextColor = Color.parseColor("#1D2532"),
                        badgeBackgroundColor = Color.parseColor("#1D2532"),
                        defaultColor = Color.parseColor("#1D2532"),

                        selectedColor = Color.WHITE,

                        font = R.font.gotham_medium
                    )
                }

                else -> {
                    // The selection color is read from the main_color resource through the
                    // application context on every call.
                    TabBarStyle(
                        backgroundColor = Color.WHITE,
                        borderColor = Color.BLACK,
                        selectionBackgroundColor = ConsumerApp.mainApplicationContext
                            .getColor(R.color.main_color),
                        selectionCornerRadius = 8f,

                        badgeTextColor = Color.parseColor("#929292"),
                        badgeBackgroundColor = Color.parseColor("#929292"),
                        defaultColor = Color.parseColor("#FF3B30"),

                        selectedColor = Color.WHITE,

                        font = R.font.gotham_medium
                    )
                }
            }
        }

        /**
         * Only pre-consumer-app gets an RCStrapiProvider; other flavors get null, which makes
         * TabBarRepository.refreshConfig skip the fetch.
         */
        fun createConfigProvider(): RCConfigProvider? {
            return when (CustomerConfig.ConsumerAppFlavor.detect()) {
                CustomerConfig.ConsumerAppFlavor.preConsumerApp -> RCStrapiProvider()
                else -> null
            }
        }
    }

    companion object {
        /**
         * One StyleFactory shared through the companion, reached as TabBarStyles.factory.
         */
        val factory: StyleFactory = StyleFactory()
    }
}
