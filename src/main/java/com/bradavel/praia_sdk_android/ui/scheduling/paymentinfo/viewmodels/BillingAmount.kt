/*
 * Holds the amount owed in dollars and turns it into display text for the payment view models.
 * remainingAfter floors the result of a discount at zero, and formatCurrency renders any value
 * with a dollar sign and two decimals.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels

/**
 * A model class that encapsulates the billing amount owed.
 */
class BillingAmount {

    /**
     * Holds a reference to the amount owed as a double.
     * This value represents a dollar amount. Cents will
     * persist.
     */
    var amount: Double = 0.0

    /**
     * Subtracts a given amount from the balance and returns
     * the remaining amount, or zero if the given amount exceeds it.
     *
     * @param amount double
     * @return double
     */
    fun remainingAfter(amount: Double): Double = when {
        // With an amount of 10.0, an argument of 12.5 returns 0.0 and an argument of 4.25 returns
        // 5.75. An equal argument falls through to the subtraction and also returns 0.0.
        amount > this.amount -> 0.0
        else -> this.amount - amount
    }

    /**
     * Returns the account balance in a formatted currency for
     * view labels to display.
     *
     * @return String
     */
    val amountText: String get() = formatCurrency(amount)

    /**
     * Formats a given amount in dollars with two decimals to display
     * the balance to the user i.e., "$5.60."
     *
     * @param amount double
     * @return String
     */
    fun formatCurrency(amount: Double): String = String.format("$%.2f", amount)

}
