/*
 * Builds the add-to-cart analytics payload. It starts from the base category and action, adds the
 * currency code, then adds name, category and variant for each product under keys numbered from 1.
 * The event name falls back to "eecAddToCart".
 */
package app.analytics.events

import android.os.Bundle
import bundles.putValue

class EcommerceAddToCartEvent : BaseAnalyticsEvent() {
    private var currencyCode: String? = null
    private var products: Array<ProductItem>? = null

    override fun getEventName(): String = getPageEventName() ?: "eecAddToCart"

    override fun createFirebaseParameters(bundle: Bundle): Bundle {
        val parameters = super.createFirebaseParameters(bundle)
        putValue(parameters, "event_currency_code", currencyCode)
        // A null product array adds no product keys. Two products give product1_* and product2_*
        // keys in array order.
        products.orEmpty().forEachIndexed { index, product ->
            val position = index + 1
            putValue(parameters, "product${position}_name", product.getName())
            putValue(parameters, "product${position}_category", product.getCategory())
            putValue(parameters, "product${position}_variant", product.getVariant())
        }
        return parameters
    }
}
