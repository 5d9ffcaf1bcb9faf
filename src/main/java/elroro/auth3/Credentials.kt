/*
 * Holds one set of OAuth token values. Its init fills in whichever of expiresIn (seconds) or
 * expiresAt (a Date) is missing from the other, so a caller can supply either one.
 */
package elroro.auth3

import java.util.Date

class Credentials(
    val idToken: String?,
    val accessToken: String?,
    val type: String?,
    val refreshToken: String?,
    expiresIn: Long?,
    expiresAt: Date?,
    val scope: String?,
    val refreshTokenExpiresIn: Long?
) {

    var expiresIn = expiresIn
        private set
    var expiresAt = expiresAt
        private set

    /**
     * With expiresIn 3600 at 1,000,000 ms, expiresAt becomes 4,600,000 ms. Given only expiresAt,
     * expiresIn is the remaining whole seconds, truncated, and negative if the time has passed.
     * With both null, both stay null.
     */
    init {
        if (this.expiresAt == null && expiresIn != null) {
            this.expiresAt = Date(this.nowMillis() + expiresIn * 1000)
        }
        if (this.expiresIn == null) {
            this.expiresAt?.let {
                val difference = it.time - this.nowMillis()
                this.expiresIn = (difference / 1000)
            }
        }
    }

    fun nowMillis(): Long {
        return System.currentTimeMillis()
    }
}
