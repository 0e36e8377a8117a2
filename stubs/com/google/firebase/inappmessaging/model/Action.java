// Stand-in for Firebase In-App Messaging (not served): a message's action (its URL and, on a
// modal, its button), only the members the app reads.
package com.google.firebase.inappmessaging.model;

import androidx.annotation.Nullable;

public class Action {

    @Nullable
    private final String actionUrl;

    @Nullable
    private final Button button;

    public Action(@Nullable String actionUrl, @Nullable Button button) {
        this.actionUrl = actionUrl;
        this.button = button;
    }

    @Nullable
    public String getActionUrl() {
        return actionUrl;
    }

    @Nullable
    public Button getButton() {
        return button;
    }
}
