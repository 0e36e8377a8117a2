/*
 * Runs tasks on the app's shared worker executor, or posts them to the main looper either at once
 * or after a delay in milliseconds.
 */
package app.support

import android.os.Handler
import android.os.Looper
import dalvarix.consumerapp.ConsumerApp

object ThreadDispatcher {
    fun runOnBackground(func: Runnable) {
        ConsumerApp.workerExecutor.execute(func)
    }

    fun runOnMain(func: Runnable) {
        // A new Handler is made on each call, but every one of them posts to the same main-thread
        // queue.
        Handler(Looper.getMainLooper()).post(func)
    }

    fun runOnMainDelayed(func: Runnable, delayMillis: Int) {
        Handler(Looper.getMainLooper()).postDelayed(func, delayMillis.toLong())
    }
}
