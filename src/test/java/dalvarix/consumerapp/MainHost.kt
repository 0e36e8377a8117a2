/*
 * Builds MainActivity instances through Robolectric controllers and records each one so finish can
 * take them all down. The waits it offers repeatedly idle the main looper while real background
 * threads post to it. launch waits for the first URL load, then settle waits for ConsumerApp's IO
 * executor to go quiet. storeLogin saves through AccountStore and blocks until its callback
 * reports success.
 */
package dalvarix.consumerapp

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.auth.AccountStore
import app.auth.BooleanCallback
import app.auth.LoginInfo
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.time.Duration
import java.util.concurrent.ThreadPoolExecutor

/**
 * MainActivity as the app builds it (Robolectric's buildActivity + setup), with waits for the
 * work the app does off the main thread (token request, AccountStore). Tests call [finish] in
 * @After: FlavorServices keeps its fragments for the process, as on a device.
 */
object MainHost {
    /**
     * This holds every controller launched since the last finish, in launch order; controller()
     * looks activities up here.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()

    val context: android.content.Context get() = RuntimeEnvironment.getApplication()

    fun intent(): Intent = Intent(context, MainActivity::class.java)

    /** Starts MainActivity and waits until it has loaded its first URL. */
    fun launch(intent: Intent = intent()): MainActivity {
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent)
        controllers.add(controller)
        // setup takes the activity through create, start, postCreate, resume and visible.
        val activity = controller.setup().get()
        waitFor { shadowOf(activity.webView).lastLoadedUrl != null }
        settle()
        return activity
    }

    /**
     * Waits until the start's other work is done: a failed push token reaches the flow through
     * AccountStore's IO executor.
     */
    private fun settle() {
        val io = ConsumerApp.ioExecutor as ThreadPoolExecutor
        var quiet = 0
        val end = System.currentTimeMillis() + 5_000
        // Quiet means five 20 ms rounds in a row, about 100 ms, with no active or queued IO task.
        // One empty round is not enough, because a finished task can post main-thread work that
        // queues another. After five seconds the loop returns without failing.
        while (quiet < 5 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            quiet = if (io.activeCount == 0 && io.queue.isEmpty()) quiet + 1 else 0
            Thread.sleep(20)
        }
    }

    /**
     * first throws NoSuchElementException for an activity that was not launched here or was
     * already finished.
     */
    fun controller(activity: MainActivity) = controllers.first { it.get() === activity }

    /** Runs the main looper until [done] holds, letting background threads post to it. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // check throws IllegalStateException, which fails the test after ten seconds.
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Advances the main looper's clock by the duration and runs the delayed tasks that fall due
     * within it.
     */
    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** The page's load ends, as the WebView reports it to MainWebViewClient. */
    fun finishPage(activity: MainActivity) {
        // The last loaded URL is reported as the finished page, as a real WebView would report it
        // after loading.
        val url = shadowOf(activity.webView).lastLoadedUrl
        activity.webView.webViewClient.onPageFinished(activity.webView, url)
    }

    fun lastJs(activity: MainActivity): String? = shadowOf(activity.webView).lastEvaluatedJavascript

    fun storeLogin(info: LoginInfo) {
        var saved: Boolean? = null
        // The callback may arrive on AccountStore's IO thread; saved is read only after waitFor
        // has seen it set.
        AccountStore.saveLogin(info, context, BooleanCallback { saved = it })
        waitFor { saved != null }
        check(saved == true) { "login not saved" }
    }

    fun finish() {
        // Each controller is taken through pause, stop and destroy, and the final idle runs the
        // work that destruction posted.
        controllers.forEach { it.pause().stop().destroy() }
        controllers.clear()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
