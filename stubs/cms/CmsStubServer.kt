// Stand-in for the CMS (a Strapi server that can't be had here) that RCStrapiProvider reads at
// CustomerConfig.apiUrl (https://qa1-ecom-cms.vendor.example/api/). It serves the two endpoints the
// app calls over HTTPS on 127.0.0.1, from JSON files kept in its data directory:
//   GET /api/home-pages/channel/MobileApp  -> home-page.json
//   GET /api/bottom-navigations/{id}       -> bottom-navigation-{id}.json (404 when missing)
// routeCmsHostHere() points this JVM's connections to the CMS host at it, leaving the code's URLs
// as they are: https.proxyHost/https.proxyPort name its CONNECT proxy (which tunnels only the CMS
// host, to the HTTPS server) and the default SSL socket factory trusts its certificate.
// cms-stub.p12 (password changeit) holds a self-signed certificate for qa1-ecom-cms.vendor.example:
//   keytool -genkeypair -alias cms -keyalg RSA -keysize 2048 -startdate 2000/01/01 -validity 73000
//     -dname CN=qa1-ecom-cms.vendor.example -ext SAN=dns:qa1-ecom-cms.vendor.example
//     -storetype PKCS12 -keystore cms-stub.p12 -storepass changeit -keypass changeit
package cms

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.Closeable
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.KeyStore
import java.util.Collections
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import kotlin.concurrent.thread

class CmsStubServer(
    private val dataDir: File = File("stubs/cms"),
    keyStoreFile: File = File(dataDir, "cms-stub.p12")
) : Closeable {

    /** The path of every request answered, in order. */
    val requests: MutableList<String> = Collections.synchronizedList(mutableListOf())

    private val loopback = InetAddress.getLoopbackAddress()
    private val serverContext: SSLContext
    private val clientContext: SSLContext
    private val https: HttpsServer = HttpsServer.create(InetSocketAddress(loopback, 0), 0)
    private val proxy = ServerSocket(0, 50, loopback)
    private val sockets: MutableSet<Socket> = Collections.synchronizedSet(mutableSetOf())
    private var savedProperties: Map<String, String?>? = null
    private var savedFactory: SSLSocketFactory? = null

    init {
        val keyStore = KeyStore.getInstance("PKCS12")
        keyStoreFile.inputStream().use { keyStore.load(it, PASSWORD) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, PASSWORD) }.keyManagers
        serverContext = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }

        val trusted = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        trusted.setCertificateEntry(CMS_HOST, keyStore.getCertificate(keyStore.aliases().nextElement()))
        val trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(trusted) }.trustManagers
        clientContext = SSLContext.getInstance("TLS").apply { init(null, trustManagers, null) }
    }

    fun start(): CmsStubServer {
        https.httpsConfigurator = HttpsConfigurator(serverContext)
        https.createContext("/api/") { exchange -> answer(exchange) }
        https.start()
        thread(isDaemon = true, name = "cms-stub-proxy") {
            while (!proxy.isClosed) {
                val client = try { proxy.accept() } catch (e: Exception) { break }
                thread(isDaemon = true) { tunnel(client) }
            }
        }
        return this
    }

    /** Points this JVM's HTTPS connections to the CMS host at this server until close(). */
    fun routeCmsHostHere(): CmsStubServer {
        savedProperties = PROXY_PROPERTIES.associateWith { System.getProperty(it) }
        System.setProperty("https.proxyHost", loopback.hostAddress)
        System.setProperty("https.proxyPort", proxy.localPort.toString())
        savedFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
        // The client context trusts only this server's certificate, so while routed,
        // HttpsURLConnection sockets from the default factory reject the CA-signed certificates
        // that hosts on a real network present.
        HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.socketFactory)
        return this
    }

    override fun close() {
        savedProperties?.forEach { (key, value) ->
            if (value == null) System.clearProperty(key) else System.setProperty(key, value)
        }
        savedFactory?.let { HttpsURLConnection.setDefaultSSLSocketFactory(it) }
        proxy.close()
        synchronized(sockets) { sockets.forEach { runCatching { it.close() } } }
        https.stop(0)
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests.add(path)
        val file = when {
            path == "/api/home-pages/channel/MobileApp" -> File(dataDir, "home-page.json")
            path.startsWith("/api/bottom-navigations/") ->
                File(dataDir, "bottom-navigation-${path.substringAfterLast('/')}.json")
            else -> null
        }
        val body = file?.takeIf { it.isFile }?.readBytes()
        exchange.responseHeaders.add("Connection", "close")
        if (body == null) {
            exchange.sendResponseHeaders(404, -1)
        } else {
            exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        exchange.close()
    }

    /** Answers one CONNECT: the CMS host is tunnelled to the HTTPS server, any other refused. */
    private fun tunnel(client: Socket) {
        sockets.add(client)
        client.use {
            val input = client.getInputStream()
            val output = client.getOutputStream()
            val head = readHead(input)
            val target = Regex("^CONNECT ([^\\s:]+):(\\d+) ").find(head)?.groupValues
            // While routed, every HTTPS connection that uses the proxy properties comes here, and
            // any host but the CMS host gets 403, where on a real network it would reach that
            // host.
            if (target == null || target[1] != CMS_HOST) {
                output.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".toByteArray())
                return
            }
            Socket(loopback, https.address.port).use { upstream ->
                sockets.add(upstream)
                output.write("HTTP/1.1 200 Connection established\r\n\r\n".toByteArray())
                output.flush()
                val back = thread(isDaemon = true) {
                    pump(upstream.getInputStream(), output)
                    runCatching { client.shutdownOutput() }
                }
                pump(input, upstream.getOutputStream())
                runCatching { upstream.shutdownOutput() }
                back.join()
            }
        }
    }

    private fun readHead(input: InputStream): String {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val b = input.read()
            if (b < 0) break
            head.append(b.toChar())
        }
        return head.toString()
    }

    private fun pump(from: InputStream, to: OutputStream) {
        try {
            from.copyTo(to)
            to.flush()
        } catch (e: Exception) {
            // The other side closed; the tunnel ends.
        }
    }

    companion object {
        const val CMS_HOST = "qa1-ecom-cms.vendor.example"
        private val PASSWORD = "changeit".toCharArray()
        private val PROXY_PROPERTIES = listOf("https.proxyHost", "https.proxyPort")
    }
}
