// Stand-in for the secure storage plugin: its storage cipher is built around an authenticated cipher.
package securestorage

import android.content.Context
import javax.crypto.Cipher

class SecureStorage(val appContext: Context, val cipherFactory: CipherFactory) {
    var storageCipher: StorageCipher? = null
}

class CipherFactory {
    fun createCipher(context: Context, cipher: Cipher?): StorageCipher =
        StorageCipher(context, requireNotNull(cipher) { "No authenticated cipher" })
}

class StorageCipher(val context: Context, val cipher: Cipher)
