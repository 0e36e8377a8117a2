/*
 * Checks two remote-config helpers: Firebase.getRemoteConfig returns the same object as
 * FirebaseRemoteConfig.getInstance, and createRemoteConfigSettings runs its configuration block
 * and returns a non-null settings object.
 */
package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class RemoteConfigUtilsTest {

    @Test
    fun helpersGiveTheSharedInstanceAndBuildTheConfiguredSettings() {
        assertSame(FirebaseRemoteConfig.getInstance(), Firebase.getRemoteConfig())
        var applied = false
        assertNotNull(createRemoteConfigSettings { applied = true })
        assertTrue(applied)
    }
}
