/*
 * Single-method sink; MessagingRegistry holds at most one receiver at a time.
 */
package messaging

/**
 * Receives the push messages that MessagingRegistry delivers.
 */
interface MessageReceiver {
    fun onMessageReceived(notification: RemoteMessage)
}
