/*
 * Implements Firebase's in-app messaging display hook. It turns each incoming Firebase message
 * into the app's own InAppMessage and passes it to the delegate given through setDelegate. Modal
 * messages become TOAST and keep the action button's label. Banners become TOP_BANNER with no
 * button text. Every other message type is dropped.
 */
package app.inappmessage

import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks
import com.google.firebase.inappmessaging.model.BannerMessage
import com.google.firebase.inappmessaging.model.InAppMessage
import com.google.firebase.inappmessaging.model.MessageType
import com.google.firebase.inappmessaging.model.ModalMessage

class InAppDisplay : FirebaseInAppMessagingDisplay, DisplayDelegateSetter {

    private var delegate: MessageCallback? = null

    override fun setDelegate(delegateProxy: MessageCallback) {
        delegate = delegateProxy
    }

    override fun displayMessage(message: InAppMessage, callbacks: FirebaseInAppMessagingDisplayCallbacks) {
        // The full name avoids a clash with Firebase's InAppMessage imported above. The value
        // stays null if the cast to the modal or banner model fails.
        var pendingMessage: app.inappmessage.InAppMessage? = null
        when (message.messageType) {
            MessageType.MODAL -> {
                (message as? ModalMessage)?.let { modalMessage ->
                    val actionButton = modalMessage.action
                    pendingMessage = app.inappmessage.InAppMessage(
                            DisplayType.TOAST,
                            modalMessage.title.text,
                            modalMessage.body?.text,
                            actionButton?.button?.text?.text,
                            actionButton?.actionUrl)
                }
            }

            MessageType.BANNER -> {
                (message as? BannerMessage)?.let { bannerMessage ->
                    val action = bannerMessage.action
                    pendingMessage = app.inappmessage.InAppMessage(
                            DisplayType.TOP_BANNER,
                            bannerMessage.title.text,
                            bannerMessage.body?.text, null,
                            action?.actionUrl)
                }
            }
            else -> {
                // Any other message type returns here, before the delegate is reached.
                return
            }
        }
        // Delivery is skipped when no delegate has been set, so a message that arrives before
        // setDelegate is lost.
        pendingMessage?.let { m ->
            delegate?.onMessage(m)
        }
    }


    /**
     * This class keeps nothing after delivery, so there is nothing to clean up on close.
     */
    override fun onDisplayClosed() {}

}
