/*
 * Encrypts a string with DES and decrypts bytes back to a string from a raw key byte array. Each
 * call builds its own key and Cipher, so calls share no cipher state. Encrypt and decrypt must
 * derive the key the same way for the bytes to round-trip.
 */
package com.cs.bd.bdMediation.core.network.internalServer.security

import java.security.SecureRandom
import java.security.spec.AlgorithmParameterSpec
import java.util.Arrays
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.DESKeySpec
import javax.crypto.spec.IvParameterSpec
import okhttp3.internal.and

class DesUtil {

    companion object {

        /**
         * Formats bytes as uppercase hex; e.g. {0x0A, -1} gives 0AFF, and null gives an empty
         * string.
         */
        private fun byte2String(b: ByteArray?): String {
            val builder = StringBuilder()
            var i = 0
            while (b != null && i < b.size) {
                // Masking turns negative bytes into 0..255, so each byte gives at most two hex
                // digits.
                val s = Integer.toHexString(b[i] and 0xFF)
                if (s.length == 1) {
                    builder.append('0')
                }
                builder.append(s)
                i++
            }
            return builder.toString().uppercase(Locale.CHINA)
        }

        private fun getIv(): ByteArray {
            val iv = ByteArray(8)
            SecureRandom().nextBytes(iv)
            return iv
        }

        private var iv: AlgorithmParameterSpec = IvParameterSpec(getIv())

        @JvmStatic
        fun encrypt(data: String, key: ByteArray): ByteArray {
            // Longer keys are cut and shorter ones zero-padded to the 8 bytes that DESKeySpec
            // reads.
            val keyBytes = Arrays.copyOf(key, 8)
            val spec = DESKeySpec(keyBytes)
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val deskey = keyFactory.generateSecret(spec)
            // The bare DES transformation takes the provider's default mode and padding, so init
            // is given no IV.
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.ENCRYPT_MODE, deskey)
            return cipher.doFinal(data.toByteArray())
        }

        /**
         * Description 根据键值进行解密
         */
        @JvmStatic
        fun decrypt(src: ByteArray, key: ByteArray): String {
            val keyBytes = Arrays.copyOf(key, 8)
            val spec = DESKeySpec(keyBytes)
            val keyFactory = SecretKeyFactory.getInstance("DES")
            val deskey = keyFactory.generateSecret(spec)
            val cipher = Cipher.getInstance("DES")
            cipher.init(Cipher.DECRYPT_MODE, deskey)

            // doFinal throws if the key differs from the one used to encrypt; the plaintext is
            // decoded as UTF-8.
            return String(cipher.doFinal(src))
        }

    }
}
