package com.cs.bd.bdMediation.data.network

import base64.Base64Encoder
import com.cs.bd.bdMediation.global.utils.LogUtils
import encoding.EncodingContext
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec
import kotlin.text.Charsets

fun getDeviceString(deviceJsonStr: String): String {
    LogUtils.d("设备信息", deviceJsonStr)
    return Base64Encoder.encodeUrlSafeString(deviceJsonStr.toByteArray(Charsets.UTF_8))
}

fun getEncryptDeviceString(secretKey: String, deviceJsonStr: String): String {
    LogUtils.d("设备信息", deviceJsonStr)
    val data = deviceJsonStr.toByteArray(Charsets.UTF_8)
    val base64 = Base64Encoder(0, false, Base64Encoder.LINE_SEPARATOR)
    // The DES key is the first 8 bytes of the Base64-encoded secret key
    var secretKeyBytes = secretKey.toByteArray(Charset.defaultCharset())
    if (secretKeyBytes.isNotEmpty()) {
        val context = EncodingContext(1)
        base64.encode(secretKeyBytes, secretKeyBytes.size, context)
        base64.encode(secretKeyBytes, -1, context)
        val length = context.position
        secretKeyBytes = ByteArray(length)
        Base64Encoder.readResults(secretKeyBytes, length, context)
    }
    val key = secretKeyBytes.copyOf(8)
    val ds = Cipher.getInstance("DES/ECB/PKCS5Padding")
    val sks = SecretKeySpec(key, "DES")
    ds.init(Cipher.ENCRYPT_MODE, sks)
    val encoded = Base64Encoder.encodeUrlSafeString(ds.doFinal(data))
    LogUtils.d("设备信息", "加密后的设备信息: $encoded")
    return encoded
}
