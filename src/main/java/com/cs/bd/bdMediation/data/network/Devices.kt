/*
 * Turns a device-info JSON string into a URL-safe Base64 token, either directly or after DES
 * encryption under a key derived from a secret.
 */
package com.cs.bd.bdMediation.data.network

import com.cs.bd.bdMediation.global.utils.LogUtils
import java.nio.charset.Charset
import org.apache.commons.codec.binary.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

fun getDeviceString(deviceJsonStr: String): String {
    LogUtils.d("设备信息", deviceJsonStr)
    return Base64.encodeBase64URLSafeString(deviceJsonStr.toByteArray(Charsets.UTF_8))
}

fun getEncryptDeviceString(secretKey: String, deviceJsonStr: String): String {
    LogUtils.d("设备信息", deviceJsonStr)
    val data = deviceJsonStr.toByteArray(Charsets.UTF_8)
    // The DES key is the first 8 bytes of the Base64-encoded secret key
    var secretKeyBytes = secretKey.toByteArray(Charset.defaultCharset())
    if (secretKeyBytes.isNotEmpty()) {
        secretKeyBytes = Base64.encodeBase64(secretKeyBytes)
    }
    // copyOf keeps at most 8 bytes and pads shorter arrays with zero bytes, e.g. secret "ab"
    // encodes to the 4 bytes "YWI=" plus four zeros.
    val key = secretKeyBytes.copyOf(8)
    val ds = Cipher.getInstance("DES/ECB/PKCS5Padding")
    val sks = SecretKeySpec(key, "DES")
    ds.init(Cipher.ENCRYPT_MODE, sks)
    // PKCS5 padding rounds the ciphertext up to a multiple of 8 bytes, e.g. 20 bytes of JSON
    // become 24.
    val encoded = Base64.encodeBase64URLSafeString(ds.doFinal(data))
    LogUtils.d("设备信息", "加密后的设备信息: $encoded")
    return encoded
}
