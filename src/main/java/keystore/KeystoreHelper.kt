/*
 * Creating the shared helper registers the key store provider, so isAvailable then finds a
 * provider of that name.
 */
package keystore

import crypto.KeyStoreLoader
import java.security.Security

class KeystoreHelper {
    fun isAvailable() = Security.getProvider(KeyStoreLoader.NAME) != null

    companion object {
        @JvmField
        val shared = KeystoreHelper().also { KeyStoreLoader.install() }
    }
}
