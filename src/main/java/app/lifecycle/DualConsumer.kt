/*
 * Receives values of two separate types through two distinct callbacks.
 */
package app.lifecycle

interface DualConsumer<T, Z> {
    fun acceptFirst(t: T)
    fun acceptSecond(z: Z)
}
