// Stand-in for Firebase In-App Messaging (not served): a modal campaign message (type MODAL), only
// the members the app reads.
package com.google.firebase.inappmessaging.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ModalMessage extends InAppMessage {

    @NonNull
    private final Text title;

    @Nullable
    private final Text body;

    @Nullable
    private final Action action;

    public ModalMessage(@NonNull Text title, @Nullable Text body, @Nullable Action action) {
        super(MessageType.MODAL);
        this.title = title;
        this.body = body;
        this.action = action;
    }

    @NonNull
    public Text getTitle() {
        return title;
    }

    @Nullable
    public Text getBody() {
        return body;
    }

    @Nullable
    public Action getAction() {
        return action;
    }
}
