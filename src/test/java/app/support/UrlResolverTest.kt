/*
 * Checks UrlResolver's two ways of turning an incoming link into a URL on the app's main host. A
 * universal link on its own domain keeps its path and query. A custom-scheme link drops its scheme
 * and host and keeps its path and query under https.
 */
package app.support

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** preConsumerApp build: host qa1-app.vendor.example, base (fallback) URL https://qa1-app.vendor.example. */
@RunWith(RobolectricTestRunner::class)
class UrlResolverTest {

    @Test
    fun universalLinkOnItsDomainMapsOntoTheMainHostRootToTheFallback() {
        val domain = "links.vendor.example"
        assertEquals(
            "https://qa1-app.vendor.example/menu/pizzas?store=12",
            UrlResolver.resolveDeepLink(Uri.parse("https://links.vendor.example/menu/pizzas?store=12"), domain)
        )
        // A link to the root path maps to the bare fallback URL, and its query is dropped.
        assertEquals("https://qa1-app.vendor.example", UrlResolver.resolveDeepLink(Uri.parse("https://links.vendor.example/?x=1"), domain))
        // A host other than the given domain is not resolved and gives null.
        assertNull(UrlResolver.resolveDeepLink(Uri.parse("https://other.example/menu"), domain))
        // Encoded characters in a query value stay encoded.
        assertEquals(
            "https://qa1-app.vendor.example/search?q=fish%20%26%20chips%3D2%23&store=12",
            UrlResolver.resolveDeepLink(Uri.parse("https://links.vendor.example/search?q=fish%20%26%20chips%3D2%23&store=12"), domain)
        )
    }

    @Test
    fun customSchemeLinkIsRebuiltAsHttpsOnTheMainHost() {
        assertEquals(
            "https://qa1-app.vendor.example/checkout/return?status=ok",
            UrlResolver.buildHttpsUrl(Uri.parse("consumerapp-pay://payment/checkout/return?status=ok"))
        )
        // The encoded ampersand in the value stays as %26, so the query still holds a single
        // parameter.
        assertEquals(
            "https://qa1-app.vendor.example/return?ref=a%26b",
            UrlResolver.buildHttpsUrl(Uri.parse("consumerapp-pay://payment/return?ref=a%26b"))
        )
    }
}
