/*
 * Single-method sink for an exception the caller has already caught.
 */
package app.crashreport

/** Records a handled exception; StoreAdapter.createLogger() hands out the app's reporter. */
interface ErrorReporter {
    fun reportException(exception: java.lang.Exception)
}
