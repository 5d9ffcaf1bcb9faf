/*
 * The password rules of the sign-in service, as the change-password form checks them and the
 * requirements text colours them: at least MIN_LENGTH characters, an uppercase letter, a lowercase
 * letter, a digit and a symbol. A password is valid when it meets every rule.
 */
package elroro.binding

object PasswordRules {
    const val MIN_LENGTH = 8

    /** Which rules the password meets. */
    class State(
        val lengthOk: Boolean,
        val upperOk: Boolean,
        val lowerOk: Boolean,
        val digitOk: Boolean,
        val specialOk: Boolean,
    ) {
        val isValid: Boolean get() = lengthOk && upperOk && lowerOk && digitOk && specialOk
    }

    fun check(password: String): State = State(
        lengthOk = password.length >= MIN_LENGTH,
        upperOk = password.any { it.isUpperCase() },
        lowerOk = password.any { it.isLowerCase() },
        digitOk = password.any { it.isDigit() },
        specialOk = password.any { !it.isLetterOrDigit() && !it.isWhitespace() },
    )

    /** A missing password meets no rule. */
    fun validate(password: String?): State = check(password.orEmpty())
}
