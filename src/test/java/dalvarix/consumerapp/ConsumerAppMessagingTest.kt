/*
 * Drives ConsumerAppMessagingService directly with hand-built RemoteMessage bundles and new
 * tokens, then reads the results from Robolectric's shadow NotificationManager and from
 * AccountStore. The notification tests check the channel, the title and the intent that the
 * notification's PendingIntent would open. The token test needs a set-up MainActivity because the
 * token travels to it and the device data is stored asynchronously, so the test polls AccountStore
 * while running the main looper.
 */
package dalvarix.consumerapp

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import android.util.Pair
import app.auth.AccountStore
import app.auth.TokenInfo
import com.google.firebase.messaging.RemoteMessage
import com.s4d.tre.prd.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class ConsumerAppMessagingTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun pushMessageShowsANotificationThatOpensMainActivityWithItsDeepLink() {
        // The notification entries are the keys RemoteMessage reads its notification part from,
        // and deep_linking_url travels as a plain data entry; the assertions below expect the
        // service to copy it onto the launch intent.
        val push = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "2x1 today")
            putString("gcm.n.body", "Every large pizza")
            putString("deep_linking_url", "https://qa1-app.vendor.example/offers")
        })
        ConsumerAppMessagingService().onMessageReceived(push)

        // single() fails the test if the service posted no notification or more than one.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(context.getString(R.string.default_notification_channel_id), notification.channelId)
        assertEquals("2x1 today", notification.extras.getString(Notification.EXTRA_TITLE))
        // The saved intent is what a tap on the notification would start, read back through the
        // PendingIntent's shadow.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("https://qa1-app.vendor.example/offers", opens.getStringExtra("deep_linking_url"))
    }

    @Test
    fun laterPushOpensItsOwnLinkAndOneWithAnImageThatFailsStillShows() {
        // Each call builds a fresh service and message, and image defaults to null for pushes
        // without a picture.
        fun push(link: String, image: String? = null) = ConsumerAppMessagingService().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "2x1 today")
            putString("deep_linking_url", link)
            putString("gcm.n.image", image)
        }))
        val manager = context.getSystemService(NotificationManager::class.java)
        val notifications = shadowOf(manager)
        push("https://qa1-app.vendor.example/offers")
        push("https://qa1-app.vendor.example/deals")
        // Two pushes leave one notification, so the second replaced the first instead of adding
        // another, and the notification now opens the later link.
        val opens = shadowOf(notifications.allNotifications.single().contentIntent).savedIntent
        assertEquals("https://qa1-app.vendor.example/deals", opens.getStringExtra("deep_linking_url"))

        // Clearing all notifications first means the wait below can only be satisfied by the image
        // push's notification.
        manager.cancelAll()
        push("https://qa1-app.vendor.example/menu", "file:///no/such/image.png")
        // The result is polled instead of asserted at once, since a push with an image may be
        // posted only after the image load has failed; waitFor fails after ten seconds if nothing
        // appears.
        MainHost.waitFor { notifications.allNotifications.isNotEmpty() }
    }

    /** A fresh installation id only when none is stored; later tokens keep it. */
    @Test
    fun newTokenReachesMainActivityWhichRegistersTheDevice() {
        // The new token has to reach a running activity; setup takes it through create, start and
        // resume.
        Robolectric.buildActivity(MainActivity::class.java).setup()

        // The first token must be stored before the second is sent, so storedDeviceData polls for
        // it in between.
        ConsumerAppMessagingService().onNewToken("fcm-1")
        val first = storedDeviceData("fcm-1")
        ConsumerAppMessagingService().onNewToken("fcm-2")
        val second = storedDeviceData("fcm-2")

        // UUID.fromString throws on anything that is not a UUID, so this line also checks the id's
        // format.
        assertNotNull(UUID.fromString(first.uniqueInstallationId))
        assertEquals(first.uniqueInstallationId, second.uniqueInstallationId)
    }

    /** Runs the main looper (the MAIN-thread subscriber) until the stored token is [token]. */
    private fun storedDeviceData(token: String): TokenInfo {
        // There is a five-second overall budget, and each round can also wait up to five seconds
        // for the load callback.
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // A one-slot queue hands the callback's result from whichever thread AccountStore
            // calls back on to this test thread.
            val result = ArrayBlockingQueue<Pair<Boolean, TokenInfo?>>(1)
            AccountStore.loadToken(context) { result.put(it) }
            // An older token, a null TokenInfo or a timed-out poll just starts another round; only
            // a stored TokenInfo whose customerId equals the token ends the loop.
            result.poll(5, TimeUnit.SECONDS)?.second?.takeIf { it.customerId == token }?.let { return it }
        }
        throw AssertionError("no device data stored with token $token")
    }
}
