/*
 * Implements CryptoExecutor by Base64-decoding the key string and passing the raw bytes to
 * DesUtil, so callers must supply the DES key in Base64 form; a response is marked for decryption
 * only from its x-crypto header.
 */
package com.cs.bd.bdMediation.core.network.internalServer.security

import android.util.Base64
import okhttp3.Response

class DefaultCryptoExecutor : CryptoExecutor {

    private val HEADER_CRYPTO = "x-crypto"

    override fun encrypt(dataStr: String, key: String): ByteArray {
        // Base64.decode throws IllegalArgumentException if the key text is not valid Base64.
        return DesUtil.encrypt(dataStr, Base64.decode(key, Base64.DEFAULT))
    }

    override fun decrypt(srcBytes: ByteArray, key: String): String {
        return DesUtil.decrypt(srcBytes, Base64.decode(key, Base64.DEFAULT))
    }

    override fun isNeedToDecrypt(response: Response): Boolean {
        // Example: "x-crypto: DES" yields true; a missing header or any other value yields false.
        if (response.headers[HEADER_CRYPTO] != null && response.headers[HEADER_CRYPTO].equals("des", ignoreCase = true)) {
            return true
        }
        return false
    }

}
