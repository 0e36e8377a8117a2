/*
 * Watches for inactivity on a background scheduler. Callers mark activity with touch(), and the
 * periodic task measures the gap from that mark to now, logs it, and fires the listener's
 * onTimeout when the gap is too long. reset() clears the mark, so ticks do nothing until the next
 * touch. Before the first touch, no check or log happens.
 */
package app.loader

import app.support.FunctionLogger
import java.util.Calendar
import java.util.Date
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class LoaderMonitor {

    private val scheduler: ScheduledExecutorService = Executors.newScheduledThreadPool(1)
    // Written on the caller's thread and read on the scheduler's, so both are volatile.
    @Volatile
    private var lastActivity: Date? = null
    @Volatile
    private var listener: TimeoutListener? = null

    init {
        // Every 2 seconds, notify the listener once more than 60 seconds have passed since the last touch
        scheduler.scheduleAtFixedRate(
                {
                    val current = Calendar.getInstance().time


                    lastActivity?.let {
                        val diffIn = current.time - it.time
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(diffIn)
                        // The gap is cut down to whole seconds, so 60,999 ms gives 60 and does not
                        // fire, while 61,000 ms does. After that, it fires on every tick until
                        // touch or reset.
                        if (seconds > 60) {
                            listener?.onTimeout()
                        }
                        FunctionLogger.logCall("LoaderMonitorListener scheduleAtFixedRate", object : HashMap<String, String>() {
                            init {
                                put("Diff In Seconds", seconds.toString())
                            }
                        })
                    }

                }, 0, 2, TimeUnit.SECONDS)


    }

    fun reset() {
        lastActivity = null
    }

    fun touch() {
        lastActivity = Calendar.getInstance().time
    }

    fun setListener(listener: TimeoutListener?) {
        this.listener = listener
    }
}
