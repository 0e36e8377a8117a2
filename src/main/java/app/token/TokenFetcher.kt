package app.token

import app.callback.ResultCallback
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging

internal class TokenFetcher: TokenRequester {
    private fun reportFailure(resultCallback: ResultCallback<TokenResult, TokenException>, ex: Exception) {
        resultCallback.onError(TokenException(ex.message ?: "requestInstallationToken Failed", ex))
    }

    private fun reportCancelled(resultCallback: ResultCallback<TokenResult, TokenException>) {
        resultCallback.onError(TokenException("requestInstallationToken Cancelled"))
    }

    private fun reportComplete(resultCallback: ResultCallback<TokenResult, TokenException>, task: Task<*>) {
        // A failed or cancelled task has already been reported by its own listener.
        if (!task.isSuccessful) {
            return
        }

        // This is reached only for successful tasks, so isSuccessful is always true here and the
        // result is cast to String.
        resultCallback.onSuccess(TokenResult(task.result as String, task.isSuccessful, Provider.Firebase, task.exception))
    }

    /**
     * The complete listener runs for every outcome, so failed and cancelled tasks also reach
     * reportComplete, which leaves them to the failure and cancel listeners: onError runs once.
     */
    override fun requestToken(resultCallback: ResultCallback<TokenResult, TokenException>) {
        try {
            FirebaseMessaging
                .getInstance()
                .token
                .addOnFailureListener { ex -> reportFailure(resultCallback, ex) }
                .addOnCanceledListener { reportCancelled(resultCallback) }
                .addOnCompleteListener { task -> reportComplete(resultCallback, task) }
        } catch (ex: Exception) {
            resultCallback.onError(TokenException(ex.message ?: "requestInstallationToken Failed", ex))
        }
    }
}
