/*
 * Extends the Material TabLayout into a bar built from a list of TabBarItem entries, each shown
 * through an inflated custom view with text, a tinted icon, a selection background and, for the
 * cart item, a badge. setItems must run first: it stores the TabBarStyle that every later styling
 * call reads and returns early without, and it fills the holder list that links each tab to its
 * item. One selection listener, registered at construction, restyles tabs as they gain or lose
 * selection and passes the matching item to listener. setBadge, clearBadge and setActiveState then
 * adjust the cart badge and the bar's enabled look.
 */
package dalvarix.consumerapp.views.custom_tab_bar

import android.animation.ObjectAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.callbacks.EventListener
import app.support.ScaleCalculator
import com.google.android.material.tabs.TabLayout
import com.s4d.tre.prd.R
import ui.tabbar.TabBarItem
import ui.tabbar.TabBarStyle

class CATabBarLayout(context: Context, attrs: AttributeSet) :
    TabLayout(context, attrs) {
    private var style: TabBarStyle? = null
    private val backgroundDrawable = GradientDrawable()
    /**
     * Taken from the system resources rather than this view's context, and used only to scale the
     * selection corner radius.
     */
    private val density: Float = Resources.getSystem().displayMetrics.density
    /**
     * Filled in the same order as the tabs added in setItems; the selection callback and the badge
     * lookup both search it.
     */
    private val tabs = mutableListOf<TabItemHolder>()
    /**
     * Receives the TabBarItem of each newly selected tab; reselecting the current tab sends
     * nothing.
     */
    var listener: EventListener? = null

    private class TabItemHolder(
        val tab: TabLayout.Tab,
        val barItem: TabBarItem
    )

    init {
        setupTabCallbacks()
    }

    /**
     * Clears existing listeners and holders first, so exactly one selection listener drives
     * styling; it runs from init, before any tab exists.
     */
    private fun setupTabCallbacks() {
        clearOnTabSelectedListeners()
        tabs.clear()
        addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabSelected(tab: TabLayout.Tab?) {
                updateTabStyle(true, tab)
                // Matches the holder by tab position rather than by identity; if no holder
                // matches, the listener is not called.
                tabs.firstOrNull { tabItemHolder ->
                    tab != null && tabItemHolder.tab.position == tab.position
                }?.let { tabItemHolder ->
                    listener?.onEvent(tabItemHolder.barItem)
                }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                updateTabStyle(false, tab)
            }
        })
    }

    /**
     * Recolors the tab's text and icon and animates its selection background; it does nothing
     * until setItems has set style and the tab has a custom view.
     */
    private fun updateTabStyle(isSelected: Boolean, tab: TabLayout.Tab?) {
        if (tab == null) { return }
        val _style = style ?: return
        val view = tab.customView ?: return

        view.findViewById<TextView>(R.id.ca_tab_bar_item_text).setTextColor(
            if (isSelected) _style.selectedColor else _style.defaultColor
        )
        val icon = view.findViewById<ImageView>(R.id.ca_tab_bar_item_icon)
        icon.imageTintList = ColorStateList.valueOf(if (isSelected) _style.selectedColor else _style.defaultColor)

        val selectionView = tab.customView?.findViewById<LinearLayout>(R.id.ca_tab_bar_selection_view)
        // Stops before the animation if the selection view lacks a LayerDrawable background whose
        // first layer is a GradientDrawable, so only text and icon are recolored.
        val layerDrawable = selectionView?.background as? LayerDrawable ?: return
        if (layerDrawable.numberOfLayers <= 0) return
        val selectionDrawable = layerDrawable.getDrawable(0) as? GradientDrawable ?: return

        // Fade the selection background in when selected and out when deselected
        ObjectAnimator.ofInt(selectionDrawable, "alpha", if(isSelected) 0 else 255, if(isSelected) 255 else 0).apply {
            duration = 400
        }.also {
            it.start()
        }

        val color = if (isSelected) ColorStateList.valueOf(_style.selectionBackgroundColor)
                    else ColorStateList.valueOf(Color.TRANSPARENT)
        selectionDrawable.color = color
        // The style's radius is truncated to an Int before ScaleCalculator scales it by the system
        // density, so 8.7 and 8.0 give the same radius.
        selectionDrawable.cornerRadius = ScaleCalculator.multiplyRounded(_style.selectionCornerRadius.toInt(), density).toFloat()
    }

    /**
     * A count of zero or less hides the container, and counts above 99 show as 99, so 150 displays
     * "99". Visibility is set before the drawable checks, so it still changes when the background
     * is not a LayerDrawable.
     */
    private fun updateBadge(count: Int, badgeContainerView: RelativeLayout) {
        val _style = style ?: return
        val badgeTextView = badgeContainerView.findViewById<TextView>(R.id.ca_tab_bar_item_badge_text) ?: return

        badgeContainerView.visibility = if (count > 0) View.VISIBLE else View.GONE

        val layerDrawable = badgeContainerView.background as? LayerDrawable ?: return
        if (layerDrawable.numberOfLayers <= 0) return
        val badgeDrawable = layerDrawable.getDrawable(0) as? GradientDrawable

        badgeDrawable?.setColor(ColorStateList.valueOf(_style.badgeBackgroundColor))
        badgeTextView.text = if (count > 99) "99" else count.toString()
        badgeTextView.setTextColor(_style.badgeTextColor)
    }

    /**
     * Finds the first CART item's badge container; it returns null when there is no CART item or
     * its view lacks the container, and then setBadge and clearBadge do nothing.
     */
    private fun getBadgeContainerView(): RelativeLayout? {
        return tabs.firstOrNull { it.barItem.type == TabBarItem.ItemType.CART }?.tab?.customView?.findViewById(
            R.id.ca_tab_bar_item_badge_container
        )
    }

    fun setBadge(count: Int) {
        getBadgeContainerView()?.run {
            updateBadge(count, this)
        }
    }

    /**
     * Same as setBadge(0): hides the badge and sets its text to 0.
     */
    fun clearBadge() {
        getBadgeContainerView()?.run {
            updateBadge(0, this)
        }
    }

    /**
     * Stores style first because updateTabStyle, called for each tab below, reads it; each tab's
     * tag holds its item's index.
     */
    fun setItems(barItems: List<TabBarItem>, style: TabBarStyle) {
        this.style = style

        backgroundDrawable.shape = GradientDrawable.RECTANGLE
        backgroundDrawable.setColor(style.backgroundColor)
        backgroundDrawable.setStroke(1, style.borderColor)
        // The bar gets the style's fill with a 1-pixel border in the style's border color.
        background = backgroundDrawable

        // Hides TabLayout's own indicator, because the selection view inside each tab marks
        // selection instead.
        setSelectedTabIndicatorColor(resources.getColor(R.color.color_transparent, context.theme))

        barItems.forEachIndexed { index, barItem ->
            val customTab = newTab()
            val tabView = inflate(context, R.layout.ca_tab_item_custom_view, null)
            customTab.tag = index

            val itemTextView = tabView.findViewById<TextView>(R.id.ca_tab_bar_item_text)

            itemTextView.text = barItem.text
            itemTextView.typeface = ResourcesCompat.getFont(context, style.font)
            itemTextView.setTextColor(style.defaultColor)

            val iconView = tabView.findViewById<ImageView>(R.id.ca_tab_bar_item_icon)

            // Without a placeholder, the icon keeps whatever image the layout supplies, still
            // tinted with the default color.
            barItem.placeholder?.let {
                iconView.setImageDrawable(it)
            }
            iconView.imageTintList = ColorStateList.valueOf(style.defaultColor)
            
            tabView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            
            customTab.customView = tabView

            // The holder is added before addTab, so a selection callback raised while the tab is
            // being added can already find its item.
            tabs.add(index, TabItemHolder(customTab, barItem))

            addTab(customTab)
            // Only the first item starts in the selected style. This must run after the custom view
            // is set, because updateTabStyle needs it.
            updateTabStyle(index == 0, customTab)
        }
    }

    /**
     * Active restores the style's background and full opacity; inactive uses a fixed color and 80%
     * opacity for the whole bar. It does nothing before setItems.
     */
    fun setActiveState(isActive: Boolean) {
        val _style = style ?: return

        if (isActive) {
            backgroundDrawable.setColor(_style.backgroundColor)
            alpha = 1f
        } else {
            backgroundDrawable.setColor(Color.parseColor("#555555"))
            alpha = 0.8f
        }
    }
}
