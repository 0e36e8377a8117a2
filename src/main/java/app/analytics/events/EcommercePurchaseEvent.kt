/*
 * Builds the purchase analytics payload from the base category and action plus name, category and
 * variant for each product, numbered from 1 in array order. The event name falls back to
 * "eecPurchase" when the page gives no name.
 */
package app.analytics.events

import android.os.Bundle
import bundles.putValue

class EcommercePurchaseEvent : BaseAnalyticsEvent() {
    private var products: Array<ProductItem>? = null

    override fun getEventName(): String = getPageEventName() ?: "eecPurchase"

    override fun createFirebaseParameters(bundle: Bundle): Bundle {
        val parameters = super.createFirebaseParameters(bundle)
        products.orEmpty().forEachIndexed { index, product ->
            val position = index + 1
            putValue(parameters, "product${position}_name", product.getName())
            putValue(parameters, "product${position}_category", product.getCategory())
            putValue(parameters, "product${position}_variant", product.getVariant())
        }
        return parameters
    }
}
