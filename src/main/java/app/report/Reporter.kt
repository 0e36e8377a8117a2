/*
 * One-call entry point for background reporting; each implementation decides what starting means.
 */
package app.report

/**
 * Starts the app's background reporting once the tab bar config allows syncing.
 */
interface Reporter {
    fun start()
}
