/*
 * Three independent switches, one per start-up hand-over, each answered by the flavor's own
 * implementation.
 */
package app.connection

/**
 * Which of the page's start-up hand-overs a flavor performs: deep links kept for after a login,
 * the stored session handed to the page, device tokens handed to the page.
 */
interface ConnectionState {
    fun isDeepLinkEnabled(): Boolean
    fun isSessionRestoreEnabled(): Boolean
    fun isDeviceTokenSyncEnabled(): Boolean
}
