package ui.tabbar

import androidx.annotation.ColorInt
import androidx.annotation.FontRes

/**
 * Colours, selection shape and font of CATabBarLayout, built per flavor by TabBarStyles.
 * Text and icon take selectedColor or defaultColor; the selected tab's highlight takes
 * selectionBackgroundColor with corners of selectionCornerRadius dp; the CART badge takes the
 * badge colours; the bar takes backgroundColor with a 1 px borderColor stroke.
 */
data class TabBarStyle(
    @ColorInt val backgroundColor: Int,
    @ColorInt val borderColor: Int,
    @ColorInt val selectionBackgroundColor: Int,
    val selectionCornerRadius: Float,
    @ColorInt val badgeTextColor: Int,
    @ColorInt val badgeBackgroundColor: Int,
    @ColorInt val defaultColor: Int,
    @ColorInt val selectedColor: Int,
    @FontRes val font: Int
)
