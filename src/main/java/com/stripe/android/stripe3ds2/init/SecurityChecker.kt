/*
 * Reports device-security warnings by running a list of checks each time warnings is read and
 * collecting the warning of every check that fires. Default uses five built-in checks unless it is
 * given its own list.
 */
package com.stripe.android.stripe3ds2.init

interface SecurityChecker {

    val warnings: List<Warning>

    class Default(
        private val securityChecks: List<SecurityCheck> = DEFAULT_CHECKS
    ) : SecurityChecker {
        @Suppress("DEPRECATION")
        private companion object {
            @JvmSynthetic
            val DEFAULT_CHECKS = listOf<SecurityCheck>(
                SecurityCheck.RootedCheck(),
                SecurityCheck.Tampered(),
                SecurityCheck.Emulator(),
                SecurityCheck.DebuggerAttached(),
                SecurityCheck.UnsupportedOS()
            )
        }

        override val warnings: List<Warning>
            get() = securityChecks
                .filter { it.check() }
                .map { it.warning }
    }
}
