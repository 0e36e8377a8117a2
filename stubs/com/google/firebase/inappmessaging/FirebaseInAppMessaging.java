// Stand-in for Firebase In-App Messaging (not served): one instance per process, as the real
// getInstance() gives for the default FirebaseApp, keeping the display component that campaign
// messages are handed to. Only the members the app calls.
package com.google.firebase.inappmessaging;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FirebaseInAppMessaging {

    private static FirebaseInAppMessaging instance;

    @Nullable
    private FirebaseInAppMessagingDisplay displayComponent;

    private FirebaseInAppMessaging() {
    }

    @NonNull
    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    /** A later call replaces the display; null removes it, as in the real SDK. */
    public void setMessageDisplayComponent(@Nullable FirebaseInAppMessagingDisplay messageDisplay) {
        // Only stored; this stub never calls it, unlike the real SDK, which hands it campaign
        // messages.
        displayComponent = messageDisplay;
    }
}
