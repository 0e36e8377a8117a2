/*
 * Checks that a login handed to the web bridge's storeUserData is saved by AccountStore and read
 * back through its callback-based loadLogin. The test first confirms that nothing is stored. It
 * then stores token jwt-1 with provider code 2 and the external id " Undefined ". Finally it polls
 * until loadLogin reports a login and checks that the id was dropped.
 */
package app.auth

import android.util.Pair
import com.google.gson.Gson
import dalvarix.consumerapp.web_bridge.lib.LoginProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import webbridge.WebViewHandlerListener
import app.webbridge.WebViewMessageHandler
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AccountStoreTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun loginFromThePageIsStoredAndLoadedWithAnUndefinedExternalIdAsNone() {
        // Before anything is stored, loadLogin answers with first = false and a null login, so
        // first tells whether a login was found.
        val nothing = loadLogin()
        assertFalse(nothing.first)
        assertNull(nothing.second)

        WebViewMessageHandler(context, WebViewHandlerListener()).storeUserData("jwt-1", 2, " Undefined ")

        var loaded = loadLogin()
        val deadline = System.currentTimeMillis() + 5_000
        // Asks again until first turns true or five seconds pass. Each loadLogin call also waits
        // up to five seconds for its own callback.
        while (!loaded.first && System.currentTimeMillis() < deadline) loaded = loadLogin()
        val login = loaded.second!!
        assertEquals("jwt-1", login.token)
        assertEquals(LoginProvider.FACEBOOK, login.loginProvider)
        // Gson leaves out a null session (the external id), so only provider and token are stored.
        assertEquals("{\"loginProvider\":\"FACEBOOK\",\"token\":\"jwt-1\"}", Gson().toJson(login))
    }

    private fun loadLogin(): Pair<Boolean, LoginInfo?> {
        val result = ArrayBlockingQueue<Pair<Boolean, LoginInfo?>>(1)
        // loadLogin answers through a callback. The one-slot queue hands that answer to the test
        // thread, and the !! on poll fails the test when no answer arrives within five seconds.
        AccountStore.loadLogin(context) { result.put(it) }
        return result.poll(5, TimeUnit.SECONDS)!!
    }
}
