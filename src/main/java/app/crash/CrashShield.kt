/*
 * Remembers objects passed in as the source of a thrown exception. When the reporting feature flag
 * is on, it also logs the exception and saves it as CrashShield instrument data. Until enable()
 * runs, reportCrash does nothing.
 */
package app.crash

import android.os.Handler
import android.os.Looper
import app.config.FeatureFlags
import app.crashreport.CrashLogger
import com.facebook.internal.instrument.InstrumentData
import java.util.Collections
import java.util.WeakHashMap

/** Zapamiętuje obiekty, które rzuciły wyjątek, i opcjonalnie zgłasza te wyjątki. */
object CrashShield {

    /**
     * A set view over a WeakHashMap, so entries vanish once their object is otherwise unreachable,
     * and lookups use equals and hashCode.
     */
    private val trackedObjects: MutableSet<Any> =
        Collections.newSetFromMap(WeakHashMap())

    private var enabled: Boolean = false

    @JvmStatic
    fun enable() {
        enabled = true
    }

    /**
     * Oznacza obiekt jako ten, który rzucił wyjątek, a gdy zgłaszanie jest włączone — wysyła raport.
     */
    @JvmStatic
    fun reportCrash(exception: Throwable, errorSource: Any) {
        if (!enabled) return
        trackedObjects.add(errorSource)
        if (FeatureFlags.isReportingEnabled()) {
            CrashLogger.log(exception)
            InstrumentData.Builder.build(
                exception,
                InstrumentData.Type.CrashShield,
            ).save()
        }
        rethrowOnMainThread(exception)
    }

    /**
     * True only for objects reported after enable() that have not yet been collected.
     */
    @JvmStatic
    fun isTracked(obj: Any): Boolean = trackedObjects.contains(obj)

    /** Ponowne rzucanie wyjątku na wątku głównym jest wyłączone. */
    @JvmStatic
    fun shouldRethrow(): Boolean = false

    @JvmStatic
    fun rethrowOnMainThread(exception: Throwable) {
        if (!shouldRethrow()) return
        Handler(Looper.getMainLooper()).post { throw RuntimeException(exception) }
    }
}
