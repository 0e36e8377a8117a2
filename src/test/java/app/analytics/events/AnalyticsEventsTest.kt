/*
 * Checks the default names of four analytics events, and checks that a fresh coupon event writes
 * exactly its four parameter keys, with ecom_category present but null. Robolectric gives the test
 * a working Bundle on the JVM.
 */
package app.analytics.events

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsEventsTest {

    @Test
    fun eventsCarryTheirDefaultNamesAndWriteTheirKeysEvenWhenEmpty() {
        assertEquals("login_event", LoginEvent().getEventName())
        assertEquals("account_creation", AccountCreationEvent().getEventName())
        assertEquals("eecPurchase", EcommercePurchaseEvent().getEventName())
        val coupon = EcommerceCouponAddToCartEvent()
        assertEquals("ecomCouponAddToCart", coupon.getEventName())

        val parameters = coupon.createFirebaseParameters()

        assertEquals(
            setOf("event_details_category", "event_details_action", "event_currency_code", "ecom_category"),
            parameters.keySet(),
        )
        // The key is in keySet and getString returns null for it, so the key holds a null value.
        assertNull(parameters.getString("ecom_category"))
    }
}
