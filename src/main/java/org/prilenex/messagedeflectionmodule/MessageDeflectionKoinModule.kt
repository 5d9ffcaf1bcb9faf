/*
 * Koin module of the message-deflection feature: the feature's own definitions (its service on the
 * Flutter module's message bindings, the launcher of its screen, the Dart entrypoint and arguments,
 * and the navigator that the app injects as MessageDeflectionFeature) from
 * elroro/messagedeflection/MessageDeflectionQualifiers.kt, and what the app hands the feature under
 * those qualifiers: its coroutine scope, correlation id, the signed-in user's access token (a new
 * one when the screen reports the current one invalid), the Flutter engine that runs the feature's
 * entrypoint, the brand name, the two message-assist flags, the theme, the Datadog settings for
 * the Dart logger, the MyChart link opener and the deleted-message event on the RxBus.
 */
package org.prilenex.messagedeflectionmodule

import androidx.core.content.ContextCompat
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.events.RxBus
import com.bradavel.praia_sdk_android.logging.datadog.DatadogLogger
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import elroro.logging3.KoinLogger
import elroro.logging3.Logger2
import elroro.messagedeflection.accessTokenFlow
import elroro.messagedeflection.assistConfiguration
import elroro.messagedeflection.assistDesignFlow
import elroro.messagedeflection.brandName
import elroro.messagedeflection.correlationId
import elroro.messagedeflection.flutterCacheEngineId
import elroro.messagedeflection.flutterEngineArgs
import elroro.messagedeflection.flutterEngineEntryPoint
import elroro.messagedeflection.flutterLoggerArgs
import elroro.messagedeflection.messageDeleted
import elroro.messagedeflection.refreshToken
import elroro.messagedeflection.scope
import elroro.messagedeflection.showMyChartDeepLinkEvent
import io.flutter.FlutterInjector
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineGroup
import io.flutter.embedding.engine.dart.DartExecutor
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.await
import org.json.JSONObject
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlagJson
import org.prilenex.messagedeflectionmodule.ui.MessageDeflectionColors
import org.prilenex.messagedeflectionmodule.ui.MessageDeflectionFontFamily
import org.prilenex.messagedeflectionmodule.ui.MessageDeflectionTheme
import providence.nassau.mobile.providencehealth.R

val messageDeflectionKoinModule = module {
    includes(elroro.messagedeflection.module)

    single(scope) { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
    single(correlationId) { KoinManager.getCorrelationId().toString() }
    single<Logger2> { KoinLogger() }

    // The access token of the signed-in user: the valid one first, a refreshed one each time the
    // screen reports the token invalid.
    single(accessTokenFlow) {
        MutableSharedFlow<String>(replay = 1).also { tokens ->
            get<CoroutineScope>(scope).launch { accessToken(KoinManager.koin.get<AuthService>().getValidCredentials())?.let { tokens.emit(it) } }
        }
    } bind Flow::class
    single<() -> Unit>(refreshToken) {
        {
            get<CoroutineScope>(scope).launch {
                accessToken(KoinManager.koin.get<AuthService>().refreshCredentials())
                    ?.let { get<MutableSharedFlow<String>>(accessTokenFlow).emit(it) }
            }
        }
    }
    single<() -> Unit>(messageDeleted) { { RxBus.post(MessageDeflectionEvent.OnDeleteMessage) } }
    single<(String) -> Unit>(showMyChartDeepLinkEvent) { { link -> get<MyChartApi>().openMyChart(link) } }

    // The engine that runs the feature's Dart entrypoint; the launcher caches it for the screen.
    single<FlutterEngine>(flutterCacheEngineId) {
        val entrypoint = DartExecutor.DartEntrypoint(
            FlutterInjector.instance().flutterLoader().findAppBundlePath(),
            get<String>(flutterEngineEntryPoint)
        )
        get<EngineProvider>().engineGroup.createAndRunEngine(
            FlutterEngineGroup.Options(androidContext())
                .setDartEntrypoint(entrypoint)
                .setDartEntrypointArgs(get<List<String>>(flutterEngineArgs))
        )
    }
    single(brandName) { KoinManager.getBrandName() }
    single(assistConfiguration) { get<FeatureFlagService>().getJsonPayloadFeatureFlag(FeatureFlagJson.MessageDeflectionConfig) }
    single(assistDesignFlow) { get<FeatureFlagService>().getJsonPayloadFeatureFlag(FeatureFlagJson.MessageAssistDesignFlow) }
    single(flutterLoggerArgs) { JSONObject(KoinManager.koin.get<DatadogLogger>().getGlobalAttributes()).toString() }
    single {
        val context = androidContext()
        val color = { id: Int -> ContextCompat.getColor(context, id).toLong() and 0xFFFFFFFFL }
        MessageDeflectionTheme(
            MessageDeflectionColors(
                primary = color(R.color.colorPrimary),
                primaryVariant = color(R.color.colorPrimaryDark),
                secondary = color(R.color.colorAccent),
                surface = color(R.color.white),
                onSurface = color(R.color.gray2),
                background = color(R.color.white),
                onBackground = color(R.color.gray2),
                lightThemeBackground = color(R.color.white),
                error = color(R.color.colorError),
                progressIndicator = color(R.color.colorPrimary),
                radioColor = color(R.color.colorPrimary),
                unselectedColor = color(R.color.gray2)
            ),
            MessageDeflectionFontFamily(R.font.font_barlow_regular, R.font.font_barlow_regular)
        )
    }
}

/** The access token of [credentials], or null (logged) when there is none: the user is signed out. */
private suspend fun accessToken(credentials: Single<SsoCredentials>): String? =
    try {
        credentials.await().accessToken
    } catch (e: Exception) {
        LogManager.getInstance().logError(e, "MessageDeflection - no access token")
        null
    }
