/*
 * Reads the kotlinx.coroutines.debug system property once, at object initialization, and exposes
 * whether coroutine debug mode is on.
 */
package debug.coroutines

import app.sysprops.PropertyFlags
import app.sysprops.SystemProps
import java.util.concurrent.atomic.AtomicLong

/**
 * Coroutine debug settings read from system properties.
 */
public object CoroutineDebug {
    private val debugEnabled: Boolean
    private val stacktraceRecovery: Boolean
    private val sequenceNumber = AtomicLong(0L)

    @JvmStatic
    val isDebugEnabled: Boolean
        get() = debugEnabled

    init {
        val value = SystemProps.getSystemProperty("kotlinx.coroutines.debug")
        // Enabled only by an empty value or "on". Unset, "off" and "auto" disable it, and any
        // other value throws IllegalStateException during initialization.
        debugEnabled = when (value) {
            null -> false
            "", "on" -> true
            "off" -> false
            "auto" -> false
            else -> error("System property 'kotlinx.coroutines.debug' has unrecognized value '$value'")
        }
        // True only when debug is on and the recovery flag, read with default true, holds.
        stacktraceRecovery = debugEnabled && PropertyFlags.getBooleanProperty("kotlinx.coroutines.stacktrace.recovery", true)
    }

}
