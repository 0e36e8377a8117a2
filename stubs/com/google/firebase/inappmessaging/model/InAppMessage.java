// Stand-in for Firebase In-App Messaging (not served): the base of the campaign message model,
// only the member the app reads.
package com.google.firebase.inappmessaging.model;

import androidx.annotation.NonNull;

public abstract class InAppMessage {

    private final MessageType messageType;

    protected InAppMessage(@NonNull MessageType messageType) {
        this.messageType = messageType;
    }

    @NonNull
    public MessageType getMessageType() {
        return messageType;
    }
}
