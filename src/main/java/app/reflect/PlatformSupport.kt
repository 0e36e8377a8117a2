/*
 * Creates the one SuppressedExceptionCompat when the object is first loaded; @JvmField exposes it
 * to Java as a static field.
 */
package app.reflect

import app.compat.SuppressedExceptionCompat

/** Holds the platform's SuppressedExceptions implementation, chosen once per process. */
object PlatformSupport {
    @JvmField
    val instance: SuppressedExceptions = SuppressedExceptionCompat()
}
