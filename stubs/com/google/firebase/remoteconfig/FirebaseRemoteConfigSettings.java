// Stand-in for Firebase Remote Config (not served): FirebaseRemoteConfigSettings and its Builder,
// only the members the app calls.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {

    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        public FirebaseRemoteConfigSettings build() {
            // Holds none of the real class's fetch settings.
            return new FirebaseRemoteConfigSettings();
        }
    }
}
