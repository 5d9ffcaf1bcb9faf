/*
 * Holds a mutable balance, computes what remains after paying an amount, clamped to zero when the
 * amount exceeds the balance, and formats amounts with a dollar sign and two decimals.
 */
package elroro.payment

class BalanceCalculator {
    companion object {
        const val precision: Int = 8
    }

    var balance: Double = 0.0

    fun remainingAfter(amount: Double): Double {
        return when {
            amount > balance -> 0.0
            else -> balance - amount
        }
    }

    val formattedBalance: String
        get() {
            return formatAmount(this.balance)
        }

    fun formatAmount(amount: Double): String {
        return String.format("$%.2f", amount)
    }

}
