/*
 * The account state the app module hands out as one app-wide single, so every class that injects
 * AccountState shares the same instance. No caller reads a member of it yet.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account

class AccountState
