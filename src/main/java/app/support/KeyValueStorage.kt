/*
 * Stores and reads typed values by string key, with a default value that carries the type.
 */
package app.support

interface KeyValueStorage {
    fun <T : Any> get(key: String, defaultValue: T): T?
    fun <T : Any> put(key: String, value: T)
}
