/*
 * Holds a product's name, category and variant as nullable read-only values for the ecommerce
 * event payloads.
 */
package app.analytics.events

class ProductItem {
    private var name: String? = null
    private var category: String? = null
    private var variant: String? = null

    fun getName(): String? = name
    fun getCategory(): String? = category
    fun getVariant(): String? = variant
}
