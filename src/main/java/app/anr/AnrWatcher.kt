package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import q2.c_2
import q2.k_2
import app.crash.a_2
import y1.z_2
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Checks every 500 ms on its own thread whether this app is in a not-responding state.
 */
object AnrWatcher {

    private val appUid = android.os.Process.myUid()
    private val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Holds the last stack trace sent, so one hang seen over many polls is reported once.
     */
    private var lastReportedMessage = ""
    private val checkAnrRunnable = Runnable { checkAnr() }

    private fun checkAnr() {
        if (a_2.d(AnrWatcher::class.java))
            return

        try {
            val context = z_2.l()
            val activityManager: ActivityManager? = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            checkProcessErrors(activityManager)
        } catch (ignored: Exception) {
        } catch (throwable: Throwable) {
            a_2.b(throwable, AnrWatcher::class.java)
        }

    }

    @JvmStatic
    fun checkProcessErrors(activityManager: ActivityManager?) {
        if (a_2.d(AnrWatcher::class.java))
            return

        try {
            val errors = activityManager?.processesInErrorState ?: return

            for (errorInfo in errors) {
                // Only not-responding entries for this app's uid count; errors from other
                // processes are ignored.
                if (errorInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                    errorInfo.uid == appUid) {
                    val mainThread = Looper.getMainLooper().thread
                    val stackTrace = k_2.g(mainThread)
                    //no need to send the same ANR repeatedly
                    if (stackTrace != lastReportedMessage && k_2.k(mainThread)) {
                        lastReportedMessage = stackTrace
                        c_2.a_2.a(errorInfo.shortMsg, stackTrace).g()
                    }
                }
            }
        } catch (throwable: Throwable) {
            a_2.b(throwable, AnrWatcher::class.java)
        }
    }

    @JvmStatic
    fun startMonitoring() {
        if (a_2.d(AnrWatcher::class.java))
            return

        try {
            // Runs first with no delay, then every 500 ms. checkAnr catches everything, so the
            // schedule is never cancelled by a thrown error.
            executor.scheduleAtFixedRate(
                checkAnrRunnable,
                0,
                500,
                TimeUnit.MILLISECONDS
            )
        } catch (throwable: Throwable) {
            a_2.b(throwable, AnrWatcher::class.java)
        }
    }
}
