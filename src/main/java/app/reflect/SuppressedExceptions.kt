/*
 * Adds suppressed exceptions through reflection, so the call does nothing where Throwable has no
 * matching addSuppressed method. It also hands out a default random source.
 */
package app.reflect

import app.random.DefaultRandomSource
import app.random.RandomGenerator
import java.lang.reflect.Method

open class SuppressedExceptions {

    private object SuppressedMethods {
        /**
         * Looked up once, on first use of this object, and null when absent.
         */
        val addSuppressedMethod: Method? = Throwable::class.java.methods.find {
            it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
        }

        val getSuppressedMethod: Method? = Throwable::class.java.methods.find {
            it.name == "getSuppressed"
        }
    }

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun defaultRandom(): RandomGenerator = DefaultRandomSource()

}
