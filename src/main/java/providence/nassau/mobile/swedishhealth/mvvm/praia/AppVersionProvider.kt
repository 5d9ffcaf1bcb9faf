/*
 * The app's version and build as the Praia SDK sees them, read from the installed package; the
 * build counts as production when KoinBootstrap reports a release build. The visitor id comes from
 * the app's analytics client.
 */
package providence.nassau.mobile.swedishhealth.mvvm.praia

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.AppVersionInfo
import org.koin.core.context.GlobalContext
import providence.nassau.mobile.swedishhealth.mvvm.di.KoinBootstrap

class AppVersionProvider(context: Context) : AppVersionInfo {
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    override val versionName: String = packageInfo.versionName.orEmpty()
    override val buildNumber: String = PackageInfoCompat.getLongVersionCode(packageInfo).toString()
    override val environment: String
        get() = if (isProduction()) "prod" else "qa"

    override fun buildType(): String = if (isProduction()) "release" else "debug"

    override fun isProduction(): Boolean = KoinBootstrap.isRelease()

    override fun getTealiumVisitorId(): String = GlobalContext.get().get<AnalyticClient>().getSSOCDPParam().visitorId
}
