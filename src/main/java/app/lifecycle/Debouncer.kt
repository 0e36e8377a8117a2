package app.lifecycle

import app.support.FunctionLogger
import com.dalvarix.storeadapter.StoreAdapter
import java.util.Timer
import java.util.TimerTask

object Debouncer {
    private var timer = Timer()

    /**
     * delay is in seconds: 0.25 schedules the action after 250 ms. Each call cancels the earlier
     * timer, so only the last action of a burst runs.
     */
    fun debounce(delay: Double, action: Runnable) {
        try {
            // A cancelled Timer cannot schedule again, so every call creates a new one.
            FunctionLogger.logCall(
                "Debouncer debounce",
                hashMapOf("method" to "start")
            )

            // Cancel the previous timer
            timer.cancel()

            // Initialize a new timer
            timer = Timer()

            // Create a timer task
            val task = DebounceTask(action)

            // Schedule the task
            timer.schedule(task, (delay * 1000).toLong())
        } catch (e: Exception) {
            // Errors are logged and not rethrown, and the action may then never run.
            StoreAdapter.createLogger().reportException(e)
        }
    }

    /**
     * A TimerTask to execute the debounced action
     */
    private class DebounceTask(private val action: Runnable) : TimerTask() {
        /**
         * Runs on the Timer's own thread, not the main thread.
         */
        override fun run() {
            FunctionLogger.logCall(
                "Debouncer debounce",
                hashMapOf("method" to "execute action")
            )

            // Execute the action
            action.run()
        }
    }
}
