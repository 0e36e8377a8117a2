// Stand-in for Firebase In-App Messaging Display (not served): the display component interface,
// only the member the app implements. The SDK hands each campaign message to the registered display.
package com.google.firebase.inappmessaging;

import androidx.annotation.NonNull;
import com.google.firebase.inappmessaging.model.InAppMessage;

public interface FirebaseInAppMessagingDisplay {
    void displayMessage(@NonNull InAppMessage inAppMessage,
            @NonNull FirebaseInAppMessagingDisplayCallbacks cb);
}
