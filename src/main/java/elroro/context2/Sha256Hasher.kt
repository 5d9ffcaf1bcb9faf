/*
 * Returns the SHA-256 digest of a string's UTF-8 bytes as lowercase hex. If the algorithm is
 * unavailable, it logs an error and returns null instead of throwing.
 */
package elroro.context2

import com.datadog.android.v2.api.InternalLogger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

internal class Sha256Hasher : Hasher {

    override fun hash(input: String): String? {
        var sha256: String?

        try {
            val digest = MessageDigest.getInstance("SHA-256")
            digest.update(input.toByteArray(Charsets.UTF_8))

            // Each byte becomes two hex digits, e.g. -1 gives "ff" and 10 gives "0a", so the
            // result is always 64 characters.
            sha256 = digest.digest().joinToString("") { "%02x".format(Locale.US, it) }
        } catch (e: NoSuchAlgorithmException) {
            elroro.ic.f.a().b(InternalLogger.Level.ERROR, InternalLogger.Target.USER, "Cannot generate SHA-256 hash.", e)
            sha256 = null
        }

        return sha256
    }
}
