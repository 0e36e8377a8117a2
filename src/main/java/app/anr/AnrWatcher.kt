/*
 * Polls the system's list of processes in an error state every 500 ms on one background thread and
 * saves an ANR report when this app's own process is not responding. checkAnr gets an
 * ActivityManager from the SDK application context and passes it to checkProcessErrors. That
 * method takes the main thread's stack trace as the report body and skips any trace equal to the
 * last one saved. Polling begins only after startMonitoring is called, and each call schedules one
 * more repeating task on the same executor.
 */
package app.anr

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import app.crash.CrashShield
import com.facebook.FacebookSdk
import com.facebook.internal.instrument.InstrumentData
import com.facebook.internal.instrument.InstrumentUtility
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

object AnrWatcher {

    /**
     * Compared with errorInfo.uid so that other apps' not-responding processes are ignored.
     */
    private val appUid = android.os.Process.myUid()
    private val executor = Executors.newSingleThreadScheduledExecutor()
    /**
     * Last stack trace saved; a hang that shows the same trace over many polls produces a single
     * saved report.
     */
    private var lastReportedMessage: String? = ""
    private val checkAnrRunnable = Runnable { checkAnr() }

    private fun checkAnr() {
        if (CrashShield.isTracked(AnrWatcher::class.java))
            return

        try {
            val context = FacebookSdk.getApplicationContext()
            val activityManager: ActivityManager? = context
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

            // Any Exception from this step is swallowed silently; only other throwables are passed
            // to CrashShield.
            checkProcessErrors(activityManager)
        } catch (ignored: Exception) {
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(throwable, AnrWatcher::class.java)
        }

    }

    @JvmStatic
    fun checkProcessErrors(activityManager: ActivityManager?) {
        if (CrashShield.isTracked(AnrWatcher::class.java))
            return

        try {
            // A null manager or a null error list ends the check with nothing saved.
            val errors = activityManager?.processesInErrorState ?: return

            for (errorInfo in errors) {
                if (errorInfo.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING &&
                    errorInfo.uid == appUid) {
                    val mainThread = Looper.getMainLooper().thread
                    val stackTrace = InstrumentUtility.getStackTrace(mainThread)
                    //no need to send the same ANR repeatedly
                    if (stackTrace != lastReportedMessage && InstrumentUtility.isSDKRelatedThread(mainThread)) {
                        lastReportedMessage = stackTrace
                        InstrumentData.Builder.build(errorInfo.shortMsg, stackTrace).save()
                    }
                }
            }
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(throwable, AnrWatcher::class.java)
        }
    }

    @JvmStatic
    fun startMonitoring() {
        if (CrashShield.isTracked(AnrWatcher::class.java))
            return

        try {
            // The first run starts with no delay and then runs every 500 ms at a fixed rate on the
            // single executor thread.
            executor.scheduleAtFixedRate(
                checkAnrRunnable,
                0,
                500,
                TimeUnit.MILLISECONDS
            )
        } catch (throwable: Throwable) {
            CrashShield.reportCrash(throwable, AnrWatcher::class.java)
        }
    }
}
