package ui.tabbar

import android.graphics.Color
import com.s4d.tre.prd.R
import dalvarix.consumerapp.ConsumerApp
import dalvarix.consumerapp.CustomerConfig
import dalvarix.consumerapp.remote_config.RCConfigProvider
import dalvarix.consumerapp.remote_config.RCStrapiProvider

class TabBarStyles {
    class StyleFactory {
        fun createTabBarStyle(): TabBarStyle {
            return when (CustomerConfig.ConsumerAppFlavor.current()) {
                CustomerConfig.ConsumerAppFlavor.preConsumerApp -> {
                    // Fixed colors, and an inset of 8f * 2f = 16f, double the 8f used by other
                    // flavors.
                    TabBarStyle(
                        backgroundColor = Color.WHITE,
                        shadowColor = Color.parseColor("#EBEBEB"),
                        indicatorColor = Color.parseColor("#FFDA28"),
                        containerVerticalInset = 8f * 2f,

                        cartBadgeTextColor = Color.parseColor("#1D2532"),
                        cartBadgeBackgroundColor = Color.parseColor("#1D2532"),
                        accountBadgeBackgroundColor = Color.parseColor("#1D2532"),

                        imageSelectionCircleColor = Color.WHITE,

                        fontId = R.font.gotham_medium
                    )
                }

                else -> {
                    // The indicator color is read from the main_color resource through the
                    // application context on every call.
                    TabBarStyle(
                        backgroundColor = Color.WHITE,
                        shadowColor = Color.BLACK,
                        indicatorColor = ConsumerApp.getMainApplicationContext()
                            .getColor(R.color.main_color),
                        containerVerticalInset = 8f,

                        cartBadgeTextColor = Color.parseColor("#929292"),
                        cartBadgeBackgroundColor = Color.parseColor("#929292"),
                        accountBadgeBackgroundColor = Color.parseColor("#FF3B30"),

                        imageSelectionCircleColor = Color.WHITE,

                        fontId = R.font.gotham_medium
                    )
                }
            }
        }

        /**
         * Only the pre-consumer flavor has a remote provider; null makes
         * TabBarRepository.refreshConfig skip fetching.
         */
        fun createConfigProvider(): RCConfigProvider? {
            return when (CustomerConfig.ConsumerAppFlavor.current()) {
                CustomerConfig.ConsumerAppFlavor.preConsumerApp -> RCStrapiProvider()
                else -> null
            }
        }
    }

    companion object {
        /**
         * One shared factory; the flavor is read on each call rather than stored.
         */
        val factory: StyleFactory = StyleFactory()
    }
}
