/*
 * Minimal view of a completed social login that exposes only its access token.
 */
package app.login

/**
 * A finished social login; token is the provider's access token handed to the page.
 */
interface LoginResult {
    fun token(): String
}
