/*
 * Implements CryptoExecutor with DES. encrypt DES-encrypts a string and returns the ciphertext as
 * Base64 bytes. decrypt reverses this: it Base64-decodes, then DES-decrypts into a string.
 * isNeedToDecrypt reads a response header to decide whether a body needs decrypt.
 */
package com.cs.bd.bdMediation.core.business.subscribe.network.security

import org.apache.commons.codec.binary.Base64 as Base64Codec
import com.cs.bd.bdMediation.core.network.internalServer.security.CryptoExecutor
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import okhttp3.Response

class GPSubInfoUploadCryptoExecutor: CryptoExecutor {
    override fun decrypt(
        srcBytes: ByteArray,
        key: String
    ): String {
        // DESKeySpec uses only the first 8 bytes of the key, which Kotlin encodes as UTF-8, and
        // throws InvalidKeyException when there are fewer than 8.
        val desKeySpec = DESKeySpec(key.toByteArray())
        val secretKey = SecretKeyFactory.getInstance("DES")
            .generateSecret(desKeySpec)
        val cc = Cipher.getInstance("DES")
        cc.init(Cipher.DECRYPT_MODE, secretKey)
        // Input must be Base64 text bytes, as encrypt produces, and the plaintext bytes are read
        // back as UTF-8.
        return String(cc.doFinal(Base64Codec.decodeBase64(srcBytes)))
    }

    override fun encrypt(
        dataStr: String,
        key: String
    ): ByteArray {
        val desKeySpec = DESKeySpec(key.toByteArray())
        val secretKey = SecretKeyFactory.getInstance("DES")
            .generateSecret(desKeySpec)
        val cc = Cipher.getInstance("DES")
        cc.init(Cipher.ENCRYPT_MODE, secretKey)
        val encryptArray = cc.doFinal(dataStr.toByteArray())
        return Base64Codec.encodeBase64(encryptArray)
    }

    private val HEADER_CRYPTO = "Server-Encrypt"

    /**
     * True only when the Server-Encrypt header exists and equals "true" in any letter case, so
     * "TRUE" gives true while a missing header or "false" gives false.
     */
    override fun isNeedToDecrypt(response: Response): Boolean {
        return response.headers.get(HEADER_CRYPTO) != null &&
                response.headers[HEADER_CRYPTO].equals("true", ignoreCase = true)
    }
}
