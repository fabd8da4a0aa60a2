/*
 * Checks MixedHandler as the biometric callback for secure storage. A successful result's cipher
 * rebuilds the storage cipher and is reported as success, while a result without a cipher, or an
 * error, is reported once through onError.
 */
package app.platform

import android.hardware.biometrics.BiometricPrompt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import securestorage.AuthCallback
import securestorage.CipherFactory
import securestorage.SecureStorage
import java.security.Signature
import javax.crypto.Cipher

@RunWith(RobolectricTestRunner::class)
class StorageUnlockTest {
    /**
     * Records which AuthCallback method ran, in order, so each test can check for exactly one
     * report.
     */
    private val calls = ArrayList<String>()
    private val storage = SecureStorage(RuntimeEnvironment.getApplication(), CipherFactory())
    private val handler = MixedHandler(object : AuthCallback {
        override fun onSuccess(result: Any?) {
            calls.add("success")
        }

        override fun onError(e: Exception) {
            calls.add("error")
        }
    }, storage, 3, false)

    @Test
    fun successRebuildsStorageCipher() {
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        handler.onSuccess(BiometricPrompt.AuthenticationResult(BiometricPrompt.CryptoObject(cipher), 2))
        assertSame(cipher, storage.storageCipher!!.cipher)
        assertEquals(listOf("success"), calls)
    }

    @Test
    fun resultWithoutCipherReportsErrorOnly() {
        // A CryptoObject that holds a Signature has no cipher, so rebuilding the storage cipher
        // fails and it stays null.
        val crypto = BiometricPrompt.CryptoObject(Signature.getInstance("SHA256withRSA"))
        handler.onSuccess(BiometricPrompt.AuthenticationResult(crypto, 2))
        assertNull(storage.storageCipher)
        assertEquals(listOf("error"), calls)
    }

    @Test
    fun errorIsPassedOn() {
        handler.onError(IllegalStateException())
        assertEquals(listOf("error"), calls)
    }
}
