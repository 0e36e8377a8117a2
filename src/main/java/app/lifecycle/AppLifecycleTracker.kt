package app.lifecycle

/**
 * One process-wide state that changes only when a caller assigns it.
 */
object AppLifecycleTracker {
    // An object to track the app's lifecycle state
    enum class AppState {
        FOREGROUND,  // App is in the foreground
        PAUSED // App is paused
    }

    // Current lifecycle state of the app, default is FOREGROUND
    var state: AppState = AppState.FOREGROUND
}
