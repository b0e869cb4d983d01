/*
 * Works as a function object whose call makes sure the key provider is registered and returns a
 * loaded key store of that name. The store and the generators share one synchronized map from
 * alias to secret key, so a key a generator makes under a spec's alias is at once visible to every
 * store instance, and deleting it through any store removes it for all.
 */
package crypto

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.InvalidAlgorithmParameterException
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

// Loads the "AndroidKeyStore" key store. The JVM has no such provider, so install() registers one
// of our own that makes AES and HmacSHA256 keys from a KeyGenParameterSpec and keeps them by alias
// for the life of the process.
class KeyStoreLoader : () -> Any? {
    override fun invoke(): Any? {
        install()
        // load(null) must run before a KeyStore can be used; engineLoad ignores it, since keys
        // live in the shared map.
        return KeyStore.getInstance(NAME).apply { load(null) }
    }

    /**
     * Registers one KeyStore service under the store's name and one KeyGenerator service per
     * listed algorithm, each building a fresh engine on request.
     */
    private class KeysProvider : Provider(NAME, "1.0", "Keys kept by alias") {
        init {
            putService(Svc(this, "KeyStore", NAME) { Store() })
            for (algorithm in listOf("AES", "HmacSHA256")) putService(Svc(this, "KeyGenerator", algorithm) { Generator(algorithm) })
        }
    }

    /**
     * Builds engines through the given lambda instead of the reflective lookup by class name that
     * Provider.Service does by default, so the private engine classes need no public constructor.
     */
    private class Svc(p: Provider, type: String, algorithm: String, val make: () -> Any) :
        Provider.Service(p, type, algorithm, Svc::class.java.name, null, null) {
        override fun newInstance(parameter: Any?) = make()
    }

    private class Generator(private val algorithm: String) : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null

        /**
         * Initialising without a spec is refused, so every generated key has an alias to be stored
         * under.
         */
        override fun engineInit(random: SecureRandom?) = throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")

        override fun engineInit(keysize: Int, random: SecureRandom?) = engineInit(random)

        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            spec = params as? KeyGenParameterSpec ?: throw InvalidAlgorithmParameterException("KeyGenParameterSpec required")
        }

        override fun engineGenerateKey(): SecretKey {
            val spec = spec ?: throw IllegalStateException("not initialized")
            // Bits become bytes: a 128-bit spec gives 16 bytes, and a spec with no positive size
            // gives 256 bits, that is 32 bytes.
            val bytes = ByteArray((if (spec.keySize > 0) spec.keySize else 256) / 8)
            SecureRandom().nextBytes(bytes)
            // The new key replaces any earlier key under the same alias.
            return SecretKeySpec(bytes, algorithm).also { keys[spec.keystoreAlias] = it }
        }
    }

    private class Store : KeyStoreSpi() {
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineGetEntry(alias: String, p: KeyStore.ProtectionParameter?) = keys[alias]?.let { KeyStore.SecretKeyEntry(it) }
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<Certificate>?) {
            // Only secret keys can be stored; any other key type fails the cast.
            keys[alias] = key as SecretKey
        }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<Certificate>?) = throw KeyStoreException("Unsupported")
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw KeyStoreException("Unsupported")
        override fun engineDeleteEntry(alias: String) {
            keys.remove(alias)
        }
        /**
         * Copies the aliases first, so later map changes cannot disturb the enumeration.
         */
        override fun engineAliases() = Collections.enumeration(keys.keys.toList())
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineGetCreationDate(alias: String): Date? = null
    }

    companion object {
        const val NAME = "AndroidKeyStore"

        @JvmField
        val INSTANCE = KeyStoreLoader()

        /**
         * Shared by all stores and generators loaded by this class loader, and lost when the
         * process ends.
         */
        private val keys: MutableMap<String, SecretKey> = Collections.synchronizedMap(HashMap())

        // Leaves a device's own provider in place; replaces one of ours from another class loader (another sandbox).
        @JvmStatic
        @Synchronized
        fun install() {
            val present = Security.getProvider(NAME)
            // An instance of KeysProvider from another class loader fails the is check but matches
            // by class name, which is the one case that falls through to replacement.
            if (present is KeysProvider || present != null && present.javaClass.name != KeysProvider::class.java.name) return
            // Removing first keeps addProvider from refusing a name already taken; removing an
            // absent name does nothing.
            Security.removeProvider(NAME)
            Security.addProvider(KeysProvider())
        }
    }
}
