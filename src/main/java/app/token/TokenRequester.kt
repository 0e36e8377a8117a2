/*
 * Asynchronous token source that reports its outcome through the callback's onSuccess or onError.
 */
package app.token

import app.callback.ResultCallback

interface TokenRequester {
    fun requestToken(callback: ResultCallback<TokenResult, TokenException>)
}
