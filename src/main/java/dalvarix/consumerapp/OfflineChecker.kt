/*
 * Decides whether the app may carry on when a check against the health URL succeeds or fails.
 * isAbleToReachMainUrlNetwork runs an executor's check. It keeps a count of back-to-back
 * UnknownHostException failures, shared across calls, and stops allowing continuation only after
 * three of them. Any other exception resets the count, is reported, and still lets the app
 * continue. MainOfflineCheckerExecutor sends an HTTPS GET to the health URL and counts any
 * positive response code as connected.
 */
package dalvarix.consumerapp

import com.dalvarix.storeadapter.StoreAdapter
import java.io.IOException
import java.net.URL
import java.net.UnknownHostException
import java.security.KeyManagementException
import java.security.KeyStore
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import app.support.FunctionLogger

object OfflineChecker {

    /**
     * Counts back-to-back DNS failures. A successful check, any other exception, or a call to
     * resetConsecutiveFailures sets it back to zero.
     */
    private var consecutiveFailures = 0

    // The platform's default trust manager, so certificates are checked as by default. Loaded on
    // the first internal-host check, not when the activity first touches this object.
    private val consumerAppTrustManager by lazy {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }.trustManagers.filterIsInstance<X509TrustManager>().first()
    }

    private fun verifyHostname(hostname: String?, session: SSLSession?): Boolean {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
    }

    /**
     * A result from the executor, even false, is returned as is and clears the failure count. Only
     * thrown exceptions take the tolerance path.
     */
    fun <T : OfflineCheckerExecutor> isAbleToReachMainUrlNetwork(offlineExecutor: T): Boolean {
        try {
            val result = offlineExecutor.checkIsConnected()
            resetConsecutiveFailures()
            return result
        } catch (e: Exception) {
            val isAbleToContinue = if (e is UnknownHostException) {
                FunctionLogger.logCall("isAbleToReachMainUrlNetwork", object : HashMap<String?, String?>() {
                    init {
                        put("errorMessage", "UnknownHostException")
                        put("failedAttempts", (consecutiveFailures + 1).toString())
                    }
                })
                // Example: with the count at 0, the first failure logs failedAttempts 1 and
                // returns true. With the count at 3, the fourth failure logs 4 and returns false.
                // The count stays at 3, so every later DNS failure also returns false until a
                // reset.
                if (consecutiveFailures < 3) {
                    consecutiveFailures += 1;
                    true
                } else {
                    false
                }
            } else {
                FunctionLogger.logCall("isAbleToReachMainUrlNetwork", object : HashMap<String?, String?>() {
                    init {
                        put("errorMessage", e.message)
                        put("errorDescription", e::class.java.toString())
                    }
                })
                resetConsecutiveFailures()
                StoreAdapter.createLogger().reportException(e)
                true
            }
            return isAbleToContinue
        }
    }

    fun resetConsecutiveFailures() {
        consecutiveFailures = 0
    }

    interface OfflineCheckerExecutor {
        @Throws(IOException::class, KeyManagementException::class, NoSuchAlgorithmException::class)
        fun checkIsConnected(): Boolean
    }

    object MainOfflineCheckerExecutor: OfflineCheckerExecutor {
        @Suppress("BlockingMethodInNonBlockingContext")
        @Throws(IOException::class, KeyManagementException::class, NoSuchAlgorithmException::class)
        override fun checkIsConnected(): Boolean {
            var connected: Boolean
            var urlConnection: HttpsURLConnection? = null

            try {
                val url = URL(CustomerConfig.healthUrl)
                urlConnection = url.openConnection() as? HttpsURLConnection

                urlConnection?.requestMethod = "GET"
                // A limit of 5000 ms, which applies only to opening the connection.
                urlConnection?.connectTimeout = 5000

                // For internal hosts, this call builds its own TLS context around the lazily
                // loaded default trust manager. It then installs that context's socket factory and
                // a verifier that delegates to the default one.
                if (CustomerConfig.isInternalHost) {
                    val sslContext: SSLContext = SSLContext.getInstance("TLS")
                    sslContext.init(null, arrayOf<TrustManager>(consumerAppTrustManager), SecureRandom())
                    urlConnection?.sslSocketFactory = sslContext.socketFactory
                    // Host names are verified as by the default verifier
                    urlConnection?.hostnameVerifier = HostnameVerifier { hostname, session -> verifyHostname(hostname, session) }
                }

                // Asks the server to close the socket after its reply. The disconnect in the
                // finally block then releases the connection either way.
                urlConnection?.addRequestProperty("Connection", "close")
                urlConnection?.connect()
            } catch (e: IllegalStateException) {
                FunctionLogger.logCall("OfflineChecker checkIsConnected", object : HashMap<String?, String?>() {
                    init {
                        put("isConnected", "true")
                    }
                })
            }

            try {
                // Reading responseCode triggers the request if it has not yet been sent. An
                // IOException here reaches the caller after the disconnect runs. If the connection
                // is not HTTPS, it is null, the code falls back to 0, and the result is false.
                connected = (urlConnection?.responseCode ?: 0) > 0
            } finally {
                urlConnection?.disconnect()
            }
            return connected
        }
    }
}
