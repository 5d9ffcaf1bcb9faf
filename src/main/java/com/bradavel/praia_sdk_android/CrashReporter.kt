/*
 * Sends a non-fatal error, with extra key/value details, to the host's crash reporting.
 */
package com.bradavel.praia_sdk_android

interface CrashReporter {
    fun report(throwable: Throwable, extras: Map<String, String>)
}
