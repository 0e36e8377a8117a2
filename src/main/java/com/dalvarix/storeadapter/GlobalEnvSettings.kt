/*
 * Holds app-wide settings that are built through the companion's init. Construction checks Google
 * Play services availability and, when it is not allowed, switches off Firebase Analytics and
 * Crashlytics collection. Any exception from that step is stored rather than thrown, and init
 * reports it through the crash logger after running StoreAdapter.initialize.
 */
package com.dalvarix.storeadapter

import android.content.Context
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics

class GlobalEnvSettings(val ctx: Context, @JvmSynthetic internal val keys: GlobalEnvSettingsKeys) {

    @get:JvmSynthetic
    var enabled: Boolean = false
        private set

    @get:JvmSynthetic
    val allowed = !listOf(3, 1, 9).contains(GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(ctx))

    private var error: Exception? = null

    init {
        try {
            if (!allowed) {
                //Analytics
                FirebaseAnalytics.getInstance(ctx).setAnalyticsCollectionEnabled(false)
                //Crash reporting
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false)
            }
        } catch (e: Exception) {
            this.error = e
        }
    }

    companion object {
        /**
         * requireInstance throws if it is called before init has assigned this lateinit value.
         */
        private lateinit var instance: GlobalEnvSettings

        fun init(ctx: Context, keys: GlobalEnvSettingsKeys) {
            instance = GlobalEnvSettings(ctx, keys)
            if (::instance.isInitialized) {
                StoreAdapter.initialize();

                requireInstance().error?.let { StoreAdapter.createLogger().reportException(it) }
            }
        }

        fun requireInstance() = instance
    }
}
