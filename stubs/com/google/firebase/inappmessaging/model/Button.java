// Stand-in for Firebase In-App Messaging (not served): a modal's action button, only the member
// the app reads.
package com.google.firebase.inappmessaging.model;

import androidx.annotation.NonNull;

public class Button {

    @NonNull
    private final Text text;

    public Button(@NonNull Text text) {
        this.text = text;
    }

    @NonNull
    public Text getText() {
        return text;
    }
}
