/*
 * Holds a promotion's name and category, read by the coupon event payload.
 */
package app.analytics.events

class PromotionItem {
    private var name: String? = null
    private var category: String? = null

    fun getName(): String? = name
    fun getCategory(): String? = category
}
