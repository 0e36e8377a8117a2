/*
 * Forwards each reported exception to the Firebase Crashlytics singleton as a non-fatal record.
 */
package app.crashreport

class CrashlyticsErrorReporter : ErrorReporter {
    override fun reportException(exception: java.lang.Exception) {
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception)
    }
}
