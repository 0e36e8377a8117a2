/*
 * Process-wide singleton that forwards a display component to Firebase In-App Messaging. It keeps
 * no state itself, so each setDisplay call simply replaces the component Firebase uses.
 */
package app.messaging

import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay

/**
 * Hands the app's in-app message display to Firebase In-App Messaging; a later display replaces
 * the earlier one.
 */
class MessageDisplayRegistry private constructor() {

    fun setDisplay(display: FirebaseInAppMessagingDisplay) {
        FirebaseInAppMessaging.getInstance().setMessageDisplayComponent(display)
    }

    companion object {
        private val instance = MessageDisplayRegistry()

        fun getInstance(): MessageDisplayRegistry = instance
    }
}
