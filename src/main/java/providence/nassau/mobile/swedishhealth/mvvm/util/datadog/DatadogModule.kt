/*
 * Koin module for monitoring: the Datadog tracker, whose RUM view names come from
 * FragmentViewNavigationPredicate, and the Apptentive event handler that predicate uses. The
 * tracker reports production data only for release builds.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util.datadog

import androidx.core.content.pm.PackageInfoCompat
import apptentive.com.android.feedback.Apptentive
import com.datadog.android.rum.tracking.FragmentViewTrackingStrategy
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import org.prilenex.datadog.DatadogMonitor
import org.prilenex.datadog.DatadogTracker
import providence.nassau.mobile.swedishhealth.mvvm.util.apptentive.ApptentiveEventHandler

/** The build flavor reported to Datadog; the same namespace KoinBootstrap gives health content. */
private const val FLAVOR = "providence"

fun createDatadogModule(clientToken: String?, isRelease: Boolean): Module = module {
    single { ApptentiveEventHandler(get(), get(), Apptentive) }
    single { FragmentViewNavigationPredicate(get(), get(), get(), inject()) }
    single<DatadogMonitor> {
        val context = androidContext()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        DatadogTracker(
            context,
            isRelease,
            if (isRelease) "release" else "debug",
            FLAVOR,
            packageInfo.versionName ?: "",
            PackageInfoCompat.getLongVersionCode(packageInfo).toInt(),
            clientToken.orEmpty(),
            FragmentViewTrackingStrategy(true, get<FragmentViewNavigationPredicate>()),
        )
    }
}
