/*
 * Installs an in-memory JCA provider under the name AndroidKeyStore, so code that asks for that
 * provider can run under Robolectric. install registers KeyStoreProvider, which maps the KeyStore
 * and AES KeyGenerator services to Store and Generator. Generator makes a real AES key and files
 * it in the shared keys map under the spec's alias. Store then reads, lists and deletes entries in
 * that same map. install has to run before the provider is first looked up, and keys stay for the
 * life of the JVM.
 */
package app.auth

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * Test host support, not a test: Robolectric has no "AndroidKeyStore" provider, which
 * AccountStore's EncryptedSharedPreferences (MasterKeys, Tink) needs. This one keeps AES keys in
 * memory under their alias, as the device keystore keeps them; ciphers stay the JDK's.
 */
object FakeAndroidKeyStore {
    /**
     * Maps alias to key and is shared by every Store and Generator instance, so any later keystore
     * lookup finds a key made through the provider. Nothing ever clears it.
     */
    private val keys = Collections.synchronizedMap(HashMap<String, SecretKey>())

    fun install() {
        // Calling this twice adds nothing, because the second call finds the provider by name.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(KeyStoreProvider())
    }

    /**
     * Each entry maps a service type and algorithm to a class name, and the JCA creates that class
     * by reflection. That is why Store and Generator are public classes with no-argument
     * constructors.
     */
    class KeyStoreProvider : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
        init {
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", Generator::class.java.name)
        }
    }

    /**
     * Holds only secret-key entries. Certificate queries answer null or false, and load and store
     * do nothing because nothing is persisted.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Copies the key set into a list, so the enumeration is a snapshot and not a live view of
         * the map.
         */
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys.toList())
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) {
            // A key that is not a SecretKey fails this cast with ClassCastException.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
    }

    class Generator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) {
            // Any AlgorithmParameterSpec other than KeyGenParameterSpec fails this cast with
            // ClassCastException.
            spec = params as KeyGenParameterSpec
        }
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()

        override fun engineGenerateKey(): SecretKey {
            // Throws IllegalStateException when engineInit was never called with a spec.
            val spec = checkNotNull(spec)
            // The key material comes from the JDK's SunJCE provider, sized by the spec; a keySize
            // of 256 gives a 32-byte key. Only the alias bookkeeping is emulated.
            val generator = KeyGenerator.getInstance("AES", "SunJCE")
            generator.init(spec.keySize)
            // Filing the key under keystoreAlias lets a later getKey(alias) find it. A second key
            // made for the same alias replaces the first.
            return generator.generateKey().also { keys[spec.keystoreAlias] = it }
        }
    }
}
