package elroro.dialogs

import org.elroro.BuildConfig
import org.koin.core.Koin
import java.util.Locale

/* Returns true only when the Koin property PREVENT_LOCK_SCREEN is "true"
   and the build type is not release.
 */
fun Koin.shouldPreventLockScreen(): Boolean {
    val preventLockScreen = this.getProperty("PREVENT_LOCK_SCREEN", "false")

    // Exact, case-sensitive match on "true"; the build type is lower-cased so any casing of
    // release counts.
    return preventLockScreen == "true" && BuildConfig.BUILD_TYPE.lowercase(Locale.ROOT) != "release"
}
