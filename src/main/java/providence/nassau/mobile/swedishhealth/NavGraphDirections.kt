/*
 * The main navigation graph's directions under the name the debug settings screen uses.
 */
package providence.nassau.mobile.swedishhealth

typealias NavGraphDirections = MainNavGraphDirections
