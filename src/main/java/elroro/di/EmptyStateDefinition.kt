/*
 * Supplies Koin with a BalanceCalculator built by its no-argument constructor.
 */
package elroro.di

import elroro.payment.BalanceCalculator
import org.koin.core.definition.Definition

val EmptyBalanceCalculatorDefinition: Definition<BalanceCalculator> = {
    BalanceCalculator()
}
