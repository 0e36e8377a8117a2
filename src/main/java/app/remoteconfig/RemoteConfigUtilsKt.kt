package app.remoteconfig

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import u7.a_2
import y7.f_2

fun a_2.getRemoteConfig(): FirebaseRemoteConfig =
    FirebaseRemoteConfig.getInstance()

/**
 * Applies init to a new f_2.b_2, then returns the result of its c().
 */
fun createRemoteConfigSettings(init: f_2.b_2.() -> Unit): f_2 {
    return f_2.b_2().apply { init() }.c()
}
