// Stand-in for Firebase In-App Messaging (not served): the callbacks handed to a display with each
// message. The app calls none of their members, so none are declared.
package com.google.firebase.inappmessaging;

/**
 * Empty here, unlike the real interface, which reports impressions, clicks, dismissals and display
 * errors.
 */
public interface FirebaseInAppMessagingDisplayCallbacks {
}
