/*
 * The app's named Koin scopes are the older version's AppScopes (the fullest copy, with the
 * sign-in, profile and more-info scopes the app opens).
 */
package providence.nassau.mobile.swedishhealth.mvvm.modules

typealias AppScopes = com.bradavel.healthapp.mvvm.modules.AppScopes
