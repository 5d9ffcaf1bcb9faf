/*
 * Declares the app's Koin module. TelemetryManager and LogManager are singletons built as soon as
 * Koin starts, and Logger2 resolves to a KoinLogger built on first request. TelemetryManager's
 * tracking settings combine an activity predicate and a fragment predicate, whose dependencies
 * come from the same graph.
 */
package elroro.analytics.setup

import android.content.Context
import com.bradavel.analytics.AnalyticClient
import elroro.apptentive.ApptentiveService
import elroro.logging3.KoinLogger
import elroro.logging3.LogManager
import elroro.logging3.Logger2
import elroro.securestore.SecurePreferences
import elroro.sortorder.SortOrderManager
import elroro.telemetry.TelemetryManager
import org.koin.dsl.module
import providence.nassau.mobile.providencehealth.R
import java.util.Locale

val appModule = module {
    // Because of createdAtStart, every get() here resolves during Koin startup, so a missing
    // Context, AnalyticClient, ApptentiveService, SecurePreferences or SortOrderManager binding
    // fails at launch rather than later.
    single(createdAtStart = true) { TelemetryManager("release".lowercase(Locale.ROOT) == "release", "release", "examplehealth", "9.5.0", get<Context>().resources.getStringArray(R.array.mychart_branding_urls),trackingSettings = elroro.gd.i(
        true,
        MyChartActivityPredicate(get<AnalyticClient>()),
        FragmentViewNavigationPredicate(get(),get<ApptentiveService>(),get<SecurePreferences>(),get<SortOrderManager>()),
    )
    ) }
    single(createdAtStart = true) { LogManager()}
    single<Logger2>{KoinLogger()}

}
