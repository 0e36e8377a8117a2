/*
 * Returns true from all three switches, the same as DefaultConnectionState, so using either one
 * gives the same behaviour.
 */
package app.connection

/**
 * The PizzaHut ES/MX flavors' state. Nothing in the app tells them apart from the default, so
 * each hand-over stays on.
 */
class VariantConnectionState : ConnectionState {
    override fun isDeepLinkEnabled(): Boolean = true
    override fun isSessionRestoreEnabled(): Boolean = true
    override fun isDeviceTokenSyncEnabled(): Boolean = true
}
