/*
 * Rewrites incoming URIs into https URLs on the configured host. resolveDeepLink first checks the
 * URI host against the associated domain and maps a bare root to the base URL. buildHttpsUrl
 * rewrites any URI without those checks.
 */
package app.support

import android.net.Uri
import dalvarix.consumerapp.CustomerConfig

object UrlResolver {
    fun resolveDeepLink(
        url: Uri,
        associatedDomain: String,
        mainHost: String = CustomerConfig.host,
    ): String? {
        val path = url.encodedPath.orEmpty()

        if (associatedDomain != url.host) {
            return null
        }

        // Empty or root paths return the configured base URL, not one built from mainHost.
        if (path.isEmpty() || path == "/") {
            return CustomerConfig.baseUrl
        }

        val normalizedPath = if (path.startsWith("/") || mainHost.endsWith("/")) {
            path
        } else {
            "/$path"
        }

        // The query stays percent-encoded, and an absent query drops the question mark.
        val query = url.encodedQuery.orEmpty()

        if (query.isEmpty()) {
            return String.format("https://%s%s", mainHost, normalizedPath)
        }

        return String.format("https://%s%s?%s", mainHost, normalizedPath, query)
    }

    fun buildHttpsUrl(url: Uri, mainHost: String = CustomerConfig.host): String {
        val path = url.encodedPath.orEmpty()

        val normalizedPath = if (path.startsWith("/") || mainHost.endsWith("/")) {
            path
        } else {
            "/$path"
        }

        val query = url.encodedQuery.orEmpty()

        if (query.isEmpty()) {
            return String.format("https://%s%s", mainHost, normalizedPath)
        }

        return String.format("https://%s%s?%s", mainHost, normalizedPath, query)
    }
}
