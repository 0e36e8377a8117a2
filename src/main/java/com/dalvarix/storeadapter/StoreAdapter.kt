/*
 * Gathers factory methods that supply the analytics logger, crash reporter, in-app message
 * display, token requester, location provider, reporter and Remote Config access. Each create call
 * builds a new object. GlobalEnvSettings.init calls initialize at start-up and reports stored
 * errors through createLogger.
 */
package com.dalvarix.storeadapter

import app.analytics.AnalyticsLogger
import app.analytics.FirebaseAnalyticsLogger
import app.crashreport.CrashlyticsErrorReporter
import app.crashreport.ErrorReporter
import app.inappmessage.DisplayDelegateSetter
import app.inappmessage.InAppDisplay
import app.inappmessage.MessageHolder
import app.location.LocationAdapter
import app.location.LocationProvider
import app.messaging.MessageDisplayRegistry
import app.report.Reporter
import app.report.ReporterImpl
import app.token.TokenFetcher
import app.token.TokenRequester
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.RemoteConfigValues

class StoreAdapter {
    companion object {
        /**
         * Builds and registers a display through createInAppDisplay, then calls onDisplayClosed on
         * it.
         */
        @JvmSynthetic fun initialize() {
            createInAppDisplay().onDisplayClosed()
        }

        @JvmSynthetic fun createAnalyticsLogger(): AnalyticsLogger = FirebaseAnalyticsLogger()

        @JvmSynthetic fun createLogger(): ErrorReporter = CrashlyticsErrorReporter()

        /**
         * Each call makes a fresh InAppDisplay, sets MessageHolder as its delegate and passes it
         * to the registry singleton before returning it.
         */
        @JvmSynthetic fun createInAppDisplay(): DisplayDelegateSetter {
            val inAppDisplay = InAppDisplay()

            inAppDisplay.setDelegate(MessageHolder)
            MessageDisplayRegistry.getInstance().setDisplay(inAppDisplay)

            return inAppDisplay
        }

        @JvmSynthetic fun createTokenRequester(): TokenRequester = TokenFetcher()

        @JvmSynthetic fun createLocationProvider(): LocationProvider = LocationAdapter()

        @JvmSynthetic fun createReporter(): Reporter = ReporterImpl()

        /**
         * This exposes the RemoteConfig object itself rather than a snapshot, so every read
         * through it sees the current values.
         */
        @JvmSynthetic val remoteConfig = RemoteConfig
    }

    /**
     * Remote Config as the app reads it; values are taken from Firebase Remote Config on each read.
     */
    object RemoteConfig {
        val values: RemoteConfigValues get() = RemoteConfigValues(FirebaseRemoteConfig.getInstance())
    }
}
