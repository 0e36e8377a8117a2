/*
 * Shortcuts for Firebase Remote Config: an extension that returns the default app's instance, and
 * a builder block that applies settings such as the fetch interval before build.
 */
package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

fun Firebase.getRemoteConfig(): FirebaseRemoteConfig =
    FirebaseRemoteConfig.getInstance()

/**
 * Applies init to a new FirebaseRemoteConfigSettings.Builder, then returns the result of its build().
 */
fun createRemoteConfigSettings(init: FirebaseRemoteConfigSettings.Builder.() -> Unit): FirebaseRemoteConfigSettings {
    return FirebaseRemoteConfigSettings.Builder().apply { init() }.build()
}
