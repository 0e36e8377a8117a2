/*
 * Builds the coupon add-to-cart analytics payload on top of the base category and action. It adds
 * the currency and the ecommerce category, then numbered keys for each product and each promotion.
 */
package app.analytics.events

import android.os.Bundle
import bundles.putValue

class EcommerceCouponAddToCartEvent : BaseAnalyticsEvent() {
    private var currencyCode: String? = null
    private var ecomCategory: String? = null
    private var products: Array<ProductItem>? = null
    private var promotions: Array<PromotionItem>? = null

    override fun getEventName(): String = getPageEventName() ?: "ecomCouponAddToCart"

    override fun createFirebaseParameters(bundle: Bundle): Bundle {
        val parameters = super.createFirebaseParameters(bundle)
        putValue(parameters, "event_currency_code", currencyCode)
        putValue(parameters, "ecom_category", ecomCategory)
        // A null array is treated as empty and adds no keys for that list.
        products.orEmpty().forEachIndexed { index, product ->
            val position = index + 1
            putValue(parameters, "product${position}_name", product.getName())
            putValue(parameters, "product${position}_category", product.getCategory())
            putValue(parameters, "product${position}_variant", product.getVariant())
        }
        // Promotions are numbered separately from products, each starting at 1. So one product and
        // one promotion yield both product1_name and promotion1_name.
        promotions.orEmpty().forEachIndexed { index, promotion ->
            val position = index + 1
            putValue(parameters, "promotion${position}_name", promotion.getName())
            putValue(parameters, "promotion${position}_category", promotion.getCategory())
        }
        return parameters
    }
}
