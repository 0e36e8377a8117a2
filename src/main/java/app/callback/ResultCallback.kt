/*
 * Two-branch callback: onSuccess carries the typed data, onError the typed failure.
 */
package app.callback

/**
 * Receives either the result or the error of an asynchronous request, once.
 */
interface ResultCallback<T, E> {
    fun onSuccess(data: T)
    fun onError(exception: E)
}
