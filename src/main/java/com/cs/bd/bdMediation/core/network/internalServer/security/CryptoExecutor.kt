/*
 * Contract for encrypting request text to bytes, decrypting response bytes, and deciding from an
 * OkHttp response whether to decrypt.
 */
package com.cs.bd.bdMediation.core.network.internalServer.security

import okhttp3.Response

interface CryptoExecutor {

    fun encrypt(dataStr: String, key: String): ByteArray

    fun decrypt(srcBytes: ByteArray, key: String): String

    fun isNeedToDecrypt(response: Response): Boolean
}
