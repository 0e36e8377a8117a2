/*
 * Identifies the push service that issued a token in TokenResult.
 */
package app.token

enum class Provider {
    Firebase,
    Huawei,
}
