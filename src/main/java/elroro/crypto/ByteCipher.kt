/*
 * Declares a two-way transform of byte arrays: encrypt and decrypt.
 */
package elroro.crypto

interface ByteCipher {

    fun encrypt(data: ByteArray): ByteArray

    fun decrypt(data: ByteArray): ByteArray
}
