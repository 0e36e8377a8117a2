/*
 * Converts each Firebase push into the app's own RemoteMessage and routes it, and publishes
 * refreshed tokens on the default EventBus. The registered receiver gets the message if there is
 * one. Otherwise a new ConsumerAppMessaging handles it, so a push that arrives before MainActivity
 * registers is still handled.
 */
package dalvarix.consumerapp

import app.token.Provider
import app.token.TokenResult
import com.google.firebase.messaging.FirebaseMessagingService
import events.DeviceTokenEvent
import messaging.MessagingRegistry
import messaging.RemoteMessage
import org.greenrobot.eventbus.EventBus

/**
 * The push service named in the manifest. A message goes through MessagingRegistry to the
 * registered receiver (ConsumerAppMessaging, registered by MainActivity), or to a new
 * ConsumerAppMessaging when none is registered yet; a new token reaches MainActivity as
 * DeviceTokenEvent.
 */
class ConsumerAppMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: com.google.firebase.messaging.RemoteMessage) {
        val notification = message.notification
        // notification is null for data-only pushes, so title, body and image URL are all null in
        // that case.
        val remoteMessage = RemoteMessage(
            message.data,
            notification?.title,
            notification?.body,
            notification?.imageUrl?.toString()
        )
        if (!MessagingRegistry.deliver(remoteMessage)) {
            ConsumerAppMessaging().onMessageReceived(remoteMessage)
        }
    }

    override fun onNewToken(token: String) {
        EventBus.getDefault().post(DeviceTokenEvent(TokenResult(token, true, Provider.Firebase, null)))
    }
}
