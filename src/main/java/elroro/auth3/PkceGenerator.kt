/*
 * Produces a PKCE code verifier and its SHA-256 code challenge once, when an instance is created.
 * Properties initialize in declaration order: the fallback strings first, then codeVerifier from
 * generateCodeVerifier, then codeChallenge hashed from that verifier. If generating the verifier
 * throws, the fallback verifier is used and the challenge is still derived from it. The fallback
 * challenge is used only if hashing throws. A new instance is needed for a fresh pair.
 */
package elroro.auth3

import android.content.Context
import android.os.Build
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import org.koin.core.component.KoinComponent
import providence.nassau.mobile.providencehealth.R

@Suppress("MemberVisibilityCanBePrivate")
class PkceGenerator : KoinComponent {

    /**
     * Must stay declared above codeVerifier and codeChallenge, because their catch blocks read
     * these and Kotlin initializes properties top to bottom.
     */
    private val fallbackCodeVerifier: String = "-C4eAsmxBufHgtq0RH5t3le5UcNx8L7yNFnT1apzhYU"
    private val fallbackCodeChallenge: String = "_Oyv4rm1H8po668W7jmOJmEObKuC_czV92D28lpFSpQ"
    fun toCodeChallenge(codeVerifier: String?): String {
        // A null verifier skips the update call, so the digest then covers empty input.
        val bytes: ByteArray? = codeVerifier?.toByteArray(Charset.forName("US-ASCII"))
        val messageDigest: MessageDigest = MessageDigest.getInstance("SHA-256")
        if (bytes != null) {
            messageDigest.update(bytes, 0, bytes.size)
        }
        val digest: ByteArray = messageDigest.digest()
        val challenge: String
        // Both branches give base64url without padding or line breaks, so a 32-byte SHA-256 digest
        // always encodes to 43 characters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            challenge = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(digest)
        } else {    // Android SDK < 26 does not supported Base64.getUrlEncoder().withoutPadding()
            challenge = android.util.Base64.encodeToString(
                digest,
                android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING
            )
        }
        return challenge
    }

    fun generateCodeVerifier(): String {
        val sr = SecureRandom()
        // 32 random bytes encode to 43 base64url characters in either branch below.
        val randomBytes = ByteArray(32)

        sr.nextBytes(randomBytes)

        val code: String
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            code = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes)
        } else {    // Android SDK < 26 does not supported java.util.Base64.getUrlEncoder().withoutPadding()
            code = android.util.Base64.encodeToString(
                randomBytes,
                android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING
            )
        }

        return code
    }

    val codeVerifier: String = try {
        generateCodeVerifier()
    } catch (exception: Exception) {
        fallbackCodeVerifier
    }
    val codeChallenge: String = try {
        toCodeChallenge(codeVerifier)
    } catch (exception: Exception) {
        fallbackCodeChallenge
    }

}
