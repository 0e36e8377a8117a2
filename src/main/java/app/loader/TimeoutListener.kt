/*
 * Single callback that LoaderMonitor invokes once the loader's timeout window has passed.
 */
package app.loader

/**
 * Told by [LoaderMonitor] when more than 60 seconds have passed since the loader was last shown.
 */
interface TimeoutListener {
    fun onTimeout()
}
