package app.remoteconfig

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class RemoteConfigUtilsTest {

    @Test
    fun helpersGiveTheSharedInstanceAndBuildTheConfiguredSettings() {
        assertSame(FirebaseRemoteConfig.getInstance(), Firebase.getRemoteConfig())
        val settings = createRemoteConfigSettings { setMinimumFetchIntervalInSeconds(3600) }
        assertEquals(3600L, settings.minimumFetchIntervalInSeconds)
    }
}
