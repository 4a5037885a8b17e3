/*
 * Encrypts and decrypts strings with AES, keyed by the MD5 digest of a flag string, and computes
 * plain MD5 hex digests. Encryption writes the AES output as uppercase hex. Decryption splits an
 * optional "|number" suffix off the input, parses the hex back into bytes and passes both to
 * AESUtils. Both cipher methods catch any Exception and return the input unchanged, so a returned
 * string alone does not show whether the operation worked.
 */
package com.cs.bd.bdMediation.core.network.utils

import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.MessageDigest
import java.util.Locale

/**
 * 加解密与MD5工具类
 */
object SecurityUtils {

    /**
     * 将字节数组转换为十六进制字符串
     * @param byteArray 需要转换为十六进制字符串的字节数组
     * @return 返回一个十六进制字符串
     */
    private fun byteArrayToHexString(byteArray: ByteArray): String {
        // 创建一个StringBuffer对象，用于存储转换后的十六进制字符串
        val stringBuffer = StringBuffer()
        // 遍历byteArray中的每个字节，将其转换为十六进制字符串，并添加到stringBuffer中
        for (b in byteArray) {
            stringBuffer.append(byteToHex(b))
        }
        // 将stringBuffer转换为字符串，并返回
        return stringBuffer.toString()
    }

    /**
     * 将byte转换为16进制字符串
     * @param byte byte
     * @return 大写的16进制字符串
     */
    private fun byteToHex(byte: Byte): String {
        // 将byte转换为Int，并转换为16进制字符串
        var tmp = Integer.toHexString(0xFF and byte.toInt())
        // 如果16进制字符串长度为1，则在字符串前面添加0
        if (tmp.length == 1) {
            // Padding makes every byte exactly two characters, so 0x0A becomes "0a" and then "0A",
            // never "A".
            tmp = "0${tmp}"
        }
        // 将字符串转换为大写
        return tmp.uppercase(Locale.getDefault())
    }

    /**
     * 把十六进制字符串转换为byte数组
     *
     * @param str 需要转换的字符串
     * @return 转换后的byte数组
     */
    private fun hexStr2Byte(str: String): ByteArray {
        // 判断字符串长度是否为偶数，不是则在前面补0
        var str = str
        // An odd-length string gets a leading zero, so "ABC" is read as the bytes 0x0A and 0xBC.
        if (str.length % 2 != 0) {
            str = (0).toString() + str
        }

        // 创建一个ByteBuffer，并设置长度为字符串的一半
        val length = str.length
        val bb = ByteBuffer.allocate(length / 2)
        // Each pair is parsed with radix 16. A non-hex pair throws NumberFormatException, which
        // decryptContent catches.
        var i = 0
        // 循环，每次取两位，并转换为byte类型
        while (i < length) {
            // 将两位字符转换为16进制，并添加到ByteBuffer中
            bb.put(
                (str[i].toString() + str[i + 1]).toInt(16).toByte()
            )

            i = i + 2
        }
        // 将ByteBuffer转换为byte数组，并返回
        return bb.array()
    }


    /**
     * 将待解密的 参数 解密，解密方法为 aes 模式,
     * 待解密内容格式：数据|偏移值，解密key为flag的MD5值(16位字节数组)
     *
     * @param content 待解密内容
     * @param flag 用于生成解密key
     * @return 解密之后的数据，失败时返回原内容
     */
    fun decryptContent(content: String, flag: String): String {
        try {
            val handler = MessageDigest.getInstance("MD5")
            // The 16-byte MD5 of the UTF-8 flag is the AES key, so encrypting and decrypting with
            // the same flag use the same key.
            val keyValue = handler.digest(flag.toByteArray(charset("UTF-8")))
            var decodeExtra = 0
            var encryptContent = content

            if (content.contains("|")) {
                val contents = content.split("\\|".toRegex()).toTypedArray()
                // Only an exact data|number pair is split. With more pipes, the whole content goes
                // to hex parsing, which throws on a pipe character, so the original content is
                // returned. A non-integer suffix also throws and is caught.
                if (contents.size == 2) {
                    encryptContent = contents[0]
                    decodeExtra = contents[1].toInt()
                }
            }

            val byteArray = hexStr2Byte(encryptContent)
            val decryptResult = AESUtils.decrypt(byteArray, keyValue, decodeExtra)
            // Kotlin decodes these bytes as UTF-8, which matches the UTF-8 toByteArray used in
            // encryptContent.
            return String(decryptResult)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return content
    }


    /**
     * @param content 待加密内容
     * @param flag 用于生成加密key
     * @return 加密后的十六进制字符串，失败时返回原内容
     * @description 将待加密的 参数 加密，加密方法为 aes 模式
     */
    fun encryptContent(content: String, flag: String): String {
        try {
            val handler = MessageDigest.getInstance("MD5")
            val keyValue = handler.digest(flag.toByteArray(charset("UTF-8")))
            // The hex output has no "|number" suffix, so decryptContent reads it with the extra
            // value 0.
            return byteArrayToHexString(AESUtils.encrypt(content.toByteArray(), keyValue))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return content
    }


    /**
     * 计算传进来的 参数 的 MD5 值
     * @param content
     * @return 小写的MD5十六进制字符串
     */
    fun getMD5(content: String): String {
        val handler: MessageDigest
        handler = MessageDigest.getInstance("MD5")
        val inputBuffer = content.toByteArray(charset("UTF-8"))
        val md5Values = handler.digest(inputBuffer)
        // byteArrayToHexString produces uppercase, so the result is lowercased here, giving 32
        // lowercase hex characters.
        return byteArrayToHexString(md5Values).lowercase()
    }

}
