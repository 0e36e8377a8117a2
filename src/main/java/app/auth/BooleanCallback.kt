/*
 * A single-method callback for one typed result; as a fun interface it also accepts a Kotlin
 * lambda.
 */
package app.auth

/**
 * Receives the result of an AccountStore call; AccountStore calls it on its IO thread.
 */
fun interface BooleanCallback<T> {
    fun onResult(result: T)
}
