/*
 * Default answer to all three switches: every start-up hand-over is always enabled.
 */
package app.connection

class DefaultConnectionState : ConnectionState {
    override fun isDeepLinkEnabled(): Boolean = true
    override fun isSessionRestoreEnabled(): Boolean = true
    override fun isDeviceTokenSyncEnabled(): Boolean = true
}
