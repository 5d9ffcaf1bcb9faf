/*
 * Defines Koin qualifiers and a module that wires the Flutter-backed message deflection feature.
 * The service, the launcher lambda, the Flutter engine start arguments and the navigator are each
 * singletons, built on first resolution. The navigator receives the service and the launcher. When
 * the launcher runs, it caches the Flutter engine, tells the service which message to open, and
 * then starts the Flutter activity. Most qualifiers are only read here, so some loaded module must
 * bind them, or resolution fails on first use.
 */
package elroro.messagedeflection

import android.content.Context
import android.content.Intent
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import org.json.JSONObject
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.prilenex.messagedeflectionmodule.MessageDeflectionFlutter
import org.prilenex.messagedeflectionmodule.MessageDeflectionModule
import org.prilenex.messagedeflectionmodule.ui.MessageDeflectionFlutterFragmentActivity
import org.prilenex.messagedeflectionmodule.ui.MessageDeflectionTheme

/**
 * Several bindings here share a type, such as String or FlutterEngine, so named qualifiers are
 * what tell them apart.
 */
val brandName = named("MessageDeflectionBrandName")
val assistConfiguration = named("MessageAssistConfiguration")
val assistDesignFlow = named("MessageAssistDesignFlow")
val showMyChartDeepLinkEvent = named("MessageDeflectionShowMyChartDeepLinkEvent")

val scope = named("MessageDeflectionScope")
val correlationId = named("MessageDeflectionCorrelationId")
val accessTokenFlow = named("MessageDeflectionAccessTokenFlow")
val refreshToken = named("MessageDeflectionRefreshToken")
val messageDeleted = named("MessageDeflectionMessageDeleted")
val launcher = named("MessageDeflectionLauncher")
val flutterCacheEngineId = named("MessageDeflectionFlutterCacheEngineId")
val flutterEngineEntryPoint = named("MessageDeflectionFlutterEngineEntryPoint")
val flutterEngineArgs = named("MessageDeflectionFlutterEngineArgs")
val flutterLoggerArgs = named("MessageDeflectionFlutterLoggerArgs")

val module = module {
    single<MessageDeflectionService> {
        MessageDeflectionFlutter(
            scope = get(scope),
            flutterEngine = get(flutterCacheEngineId),
            correlationId = get(correlationId),
            launchMyChartDeepLink = get(showMyChartDeepLinkEvent)
        )
    }
    // The launch action is bound as a plain function value and handed to MessageDeflectionModule
    // as messageDeflectionLauncher.
    single<Function2<Context, String?, Unit>>(launcher) {
        { context: Context, messageId: String? ->
            val flutterEngineCache = FlutterEngineCache.getInstance()
            // The engine goes into the process-wide cache only when the hard-coded key is absent,
            // so later launches keep whichever engine was stored first.
            if (flutterEngineCache.get("messageDeflectionCachedEngineId") == null) {
                flutterEngineCache.put(
                    "messageDeflectionCachedEngineId",
                    get<FlutterEngine>(flutterCacheEngineId)
                )
            }

            // The service is told which message to open, with null meaning a new message, before
            // the activity starts.
            get<MessageDeflectionService>().openMessage(messageId)

            val intent = Intent(context, MessageDeflectionFlutterFragmentActivity::class.java)
            // NEW_TASK lets a non-Activity context start the activity. SINGLE_TOP reuses the
            // activity if it is already on top instead of stacking a copy.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
    single<String>(flutterEngineEntryPoint) { "messageDeflectionFeature" }
    // Produces exactly one argument: a JSON object whose messageDeflection value is itself a JSON
    // string, not a nested object.
    single<List<String>>(flutterEngineArgs) {
        val theme = get<MessageDeflectionTheme>()

        val argsJson = JSONObject()
        argsJson.put("logger", get<String>(flutterLoggerArgs))

        val configJson = JSONObject()
        configJson.put("applicationName", get<String>(brandName))
        configJson.put("messageAssistConfiguration", get<String>(assistConfiguration))
        configJson.put("messageAssistDesignFlow", get<String>(assistDesignFlow))
        // Integer.toHexString drops leading zeros and uses the unsigned 32-bit value. For example,
        // 0xFF112233 becomes "ff112233", and 0x00112233 becomes "112233".
        configJson.put("lightThemePrimary", Integer.toHexString(theme.colors.primary.toInt()))
        configJson.put("lightThemeOnPrimary", Integer.toHexString(theme.colors.lightThemeBackground.toInt()))
        configJson.put(
            "lightThemePrimaryVariant",
            Integer.toHexString(theme.colors.primaryVariant.toInt())
        )
        configJson.put("lightThemeError", Integer.toHexString(theme.colors.error.toInt()))
        configJson.put("lightThemeBackground", Integer.toHexString(theme.colors.lightThemeBackground.toInt()))
        configJson.put(
            "lightThemeOnBackground",
            Integer.toHexString(theme.colors.onBackground.toInt())
        )
        configJson.put("lightThemeSurface", Integer.toHexString(theme.colors.surface.toInt()))
        configJson.put("lightThemeOnSurface", Integer.toHexString(theme.colors.onBackground.toInt()))
        configJson.put(
            "lightThemeProgressIndicator",
            Integer.toHexString(theme.colors.progressIndicator.toInt())
        )
        configJson.put(
            "lightThemeRadioButtonColor",
            Integer.toHexString(theme.colors.radioColor.toInt())
        )
        configJson.put("lightThemeUnSelectedColor", Integer.toHexString(theme.colors.unselectedColor.toInt()))
        // Stringifying nests the config as escaped text, such as
        // {"messageDeflection":"{\"applicationName\":...}"}.
        argsJson.put("messageDeflection", configJson.toString())
        listOf(argsJson.toString())
    }
    single<MessageDeflectionNavigator> {
        MessageDeflectionModule(
            scope = get(scope),
            messageDeflection = get(),
            messageDeflectionLauncher = get(launcher),
            accessTokenFlow = get(accessTokenFlow),
            logger = get(),
            shouldRefreshAccessToken = get(refreshToken),
            onMessageDeleted = get(messageDeleted),
        )
    }
}
