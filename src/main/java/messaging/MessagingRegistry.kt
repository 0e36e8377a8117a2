/*
 * Holds at most one receiver; @Volatile makes a register on one thread visible to deliver on
 * another.
 */
package messaging

/**
 * Holds the receiver that push messages are handed to; a later register replaces the earlier one.
 */
object MessagingRegistry {
    @Volatile
    private var receiver: MessageReceiver? = null

    fun register(receiver: MessageReceiver) {
        this.receiver = receiver
    }

    /**
     * Returns false when no receiver is registered, so the caller can handle the message itself.
     */
    fun deliver(message: RemoteMessage): Boolean {
        // The field is read once into a local, so the receiver that is checked is the one that is
        // called, even if register runs meanwhile.
        val current = receiver ?: return false
        current.onMessageReceived(message)
        return true
    }
}
