/*
 * Common contract for a social login provider: its type, logging in and out, and a status check,
 * each reporting through a two-outcome callback.
 */
package app.login

import android.app.Activity
import android.content.Intent
import app.lifecycle.AppError
import app.lifecycle.DualConsumer
import java.io.IOException
import dalvarix.consumerapp.web_bridge.lib.LoginProvider

interface SocialLogin{
    val type: LoginProvider
    /**
     * Empty by default; providers whose results come back through the host activity override it.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent){}

    @Throws(IOException::class)
    fun logIn(activity: Activity, loginCallback: DualConsumer<LoginResult, AppError>)
    fun logOut()
    fun checkLoginStatus(loginStatusCallback: DualConsumer<Boolean, AppError>)
}
