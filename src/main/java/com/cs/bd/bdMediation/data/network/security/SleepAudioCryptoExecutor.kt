/*
 * Encrypts text and decrypts response bytes with DES, keyed from the UTF-8 bytes of a
 * caller-supplied string, with ciphertext carried as Base64 through Base642. isNeedToDecrypt
 * reports whether a response has the Server-Encrypt header set to true, ignoring case.
 */
package com.cs.bd.bdMediation.data.network.security

import com.cs.bd.bdMediation.core.network.internalServer.security.CryptoExecutor
import codec.base64.Base642
import okhttp3.Response
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec

/**
 * Description: header[Server-Encrypt,true]
 */
class SleepAudioCryptoExecutor : CryptoExecutor {

    private val headerCrypto: String = "Server-Encrypt"

    override fun decrypt(srcBytes: ByteArray, key: String): String {
        val dks: DESKeySpec
        // DESKeySpec uses only the first 8 key bytes and throws InvalidKeyException if the key has
        // fewer than 8.
        dks = DESKeySpec(key.toByteArray(charset("utf-8")))
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val securekey = keyFactory.generateSecret(dks)
        // Plain "DES" leaves mode and padding to the provider default, so encrypt must use the
        // same transformation string for the two to match.
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.DECRYPT_MODE, securekey)
        // The input is Base64 text, so it is decoded before decryption, the reverse of the order
        // in encrypt.
        val cipherBytes = cipher.doFinal(Base642.decode(srcBytes))
        return String(cipherBytes, charset("utf-8"))
    }

    override fun encrypt(dataStr: String, key: String): ByteArray {
        val dks: DESKeySpec
        dks = DESKeySpec(key.toByteArray(charset("utf-8")))
        val keyFactory = SecretKeyFactory.getInstance("DES")
        val securekey = keyFactory.generateSecret(dks)
        val cipher = Cipher.getInstance("DES")
        cipher.init(Cipher.ENCRYPT_MODE, securekey)
        val doFinal = cipher.doFinal(dataStr.toByteArray(charset("utf-8")))
        return Base642.encode(doFinal)
    }

    override fun isNeedToDecrypt(response: Response): Boolean {
        return (response.headers[headerCrypto] != null
                && response.headers[headerCrypto].equals("true", ignoreCase = true))
    }
}
