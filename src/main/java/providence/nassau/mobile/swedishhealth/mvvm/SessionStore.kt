/*
 * App-wide holder for the state of the current sign-in session; one instance lives in Koin for
 * the life of the process.
 */
package providence.nassau.mobile.swedishhealth.mvvm

class SessionStore
