/*
 * Encrypts a string with AES in CBC mode with PKCS5 padding, using a key and IV built from string
 * literals, and returns Base64 text; if any step throws, it prints the stack trace and returns
 * null.
 */
package com.bradavel.praia_sdk_android.pushnotification.utils

import android.util.Base64
import java.nio.charset.Charset
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AesEncryption {
    fun encrypt(value: String): String? {
        return try {
            val ivSpec = IvParameterSpec("encryptionIntVec".toByteArray(Charset.forName("UTF-8")))
            val keySpec = SecretKeySpec("AES_KEY_16_BYTES".toByteArray(Charset.forName("UTF-8")), "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS5PADDING")
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec)
            val encrypted = cipher.doFinal(value.toByteArray())
            // Base64.DEFAULT wraps long output with line breaks and ends it with a newline.
            Base64.encodeToString(encrypted, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
