/*
 * True only if the Koin property PREVENT_LOCK_SCREEN equals "true", with an absent property
 * counting as "false", and the build type, ignoring case, is not release.
 */
package providence.nassau.mobile.swedishhealth.mvvm.exts

import com.bradavel.praia_sdk_android.AppVersionInfo
import org.koin.core.Koin
import java.util.Locale

fun Koin.shouldPreventLockScreen(appInfoProvider: AppVersionInfo): Boolean =
    getProperty("PREVENT_LOCK_SCREEN", "false") == "true" &&
            appInfoProvider.buildType().lowercase(Locale.ROOT) != "release"
