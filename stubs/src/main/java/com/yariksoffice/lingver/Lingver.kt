// Stand-in for Lingver (com.yariksoffice.lingver): app-wide locale holder, set once at start-up.
package com.yariksoffice.lingver

import android.app.Application
import java.util.Locale

class Lingver private constructor(val locale: Locale) {
    companion object {
        private var instance: Lingver? = null

        /** Makes the given locale the app's locale (also the JVM default); a new application starts it afresh. */
        @JvmStatic
        fun init(application: Application, defaultLocale: Locale): Lingver {
            Locale.setDefault(defaultLocale)
            return Lingver(defaultLocale).also { instance = it }
        }
    }
}
