/*
 * Implements SocialLogin with the Facebook SDK: logIn stores the caller's callback, registers an
 * SDK callback on this instance's CallbackManager and starts a login asking for the email and
 * user_friends read permissions. The host activity must forward its results through
 * onActivityResult, since that is how the outcome reaches callbackManager and then the registered
 * callback. The caller receives a token result on success, or an AppError when the token is
 * missing, the login is cancelled or the SDK fails.
 */
package app.login

import android.app.Activity
import android.content.Intent
import app.lifecycle.AppError
import app.lifecycle.DualConsumer
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.dalvarix.storeadapter.StoreAdapter
import java.io.IOException
import dalvarix.consumerapp.web_bridge.lib.LoginProvider

class FacebookLogin: SocialLogin{
    /**
     * One manager per instance, so results forwarded here reach only callbacks registered through
     * this same object.
     */
    private val callbackManager: CallbackManager = CallbackManager.Factory.create()
    /**
     * Null until logIn runs; the safe calls in the SDK callback then deliver nothing.
     */
    private var loginCallback: DualConsumer<LoginResult, AppError>? = null

    override val type: LoginProvider
        get() = LoginProvider.FACEBOOK

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {
        super.onActivityResult(requestCode, resultCode, intent)
        callbackManager.onActivityResult(requestCode, resultCode, intent)
    }

    override fun logOut() {
        try {
            val facebookLoginManager = LoginManager.getInstance()
            // Clearing the current token means a later checkLoginStatus reports an empty token
            // instead of a stale one; any exception here is only reported, never rethrown.
            AccessToken.setCurrentAccessToken(null)
            facebookLoginManager.logOut()
        } catch (th: Exception) {
            StoreAdapter.createLogger().reportException(th)
        }
    }

    override fun checkLoginStatus(loginStatusCallback: DualConsumer<Boolean, AppError>) {
        val accessToken = AccessToken.getCurrentAccessToken()
        if (accessToken != null) {
            // The first value is the expiry flag, so true means the token has expired, not that
            // the user is logged in.
            loginStatusCallback.acceptFirst(accessToken.isExpired)
        } else {
            loginStatusCallback.acceptSecond(createFailure("FB Access token empty"))
        }
    }

    @Throws(IOException::class)
    override fun logIn(activity: Activity, loginCallback: DualConsumer<LoginResult, AppError>) {
        this.loginCallback = loginCallback
        val facebookLoginManager = LoginManager.getInstance()
        // The callback reads the stored callback, so the latest logIn caller is notified
        facebookLoginManager.registerCallback(callbackManager,
            object : FacebookCallback<com.facebook.login.LoginResult> {
            override fun onSuccess(result: com.facebook.login.LoginResult) {
                // The token is read from the SDK's current state rather than from the result
                // object.
                val accessToken = AccessToken.getCurrentAccessToken()
                if (accessToken != null) {
                    this@FacebookLogin.loginCallback?.acceptFirst(
                        TokenLoginResult(
                            accessToken
                        )
                    )
                } else {
                    this@FacebookLogin.loginCallback
                        ?.acceptSecond(createFailure("FB No Access Token"))
                }
            }

            override fun onCancel() {
                this@FacebookLogin.loginCallback?.acceptSecond(createFailure("FB Login Cancelled"))
            }

            override fun onError(error: FacebookException) {
                // Logging out first means a failed attempt leaves no current token behind.
                logOut()
                StoreAdapter.createLogger().reportException(error)
                this@FacebookLogin.loginCallback
                    ?.acceptSecond(createFailure("FB Login Error " + error.localizedMessage))
            }

        })
        facebookLoginManager.logInWithReadPermissions(
            activity,
            listOf("email", "user_friends")
        )
    }

    private fun createFailure(message: String): AppError {
        return FailureMessage(message)
    }

    private class FailureMessage(private val message: String): AppError
    private class TokenLoginResult(private val accessToken: AccessToken): LoginResult {
        override fun token(): String {
            return accessToken.token
        }
    }
}
