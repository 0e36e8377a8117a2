/*
 * Abstract base that privately keeps one Key of any type argument.
 */
package app.keyed

abstract class KeyedHolder(private val key: Key<*>)
