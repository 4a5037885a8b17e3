/*
 * Each call makes a new AES/ECB/PKCS5Padding Cipher from the raw key; init throws unless the key
 * has 16, 24 or 32 bytes.
 */
package com.cs.bd.bdMediation.core.network.utils

import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/**
 * AES (ECB, PKCS5 填充) 加解密，SecurityUtils 使用
 */
object AESUtils {

    fun encrypt(content: ByteArray, key: ByteArray): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(key, "AES"))
        return cipher.doFinal(content)
    }

    /**
     * @param extra 偏移值：解密后从末尾去掉的字节数（encrypt 写出的内容为 0）
     */
    fun decrypt(content: ByteArray, key: ByteArray, extra: Int): ByteArray {
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(key, "AES"))
        val result = cipher.doFinal(content)
        // Trims only when extra is between 1 and the size: 20 bytes with extra 4 keep 16, while 0,
        // a negative value or more than the size return everything.
        return if (extra in 1..result.size) result.copyOf(result.size - extra) else result
    }
}
