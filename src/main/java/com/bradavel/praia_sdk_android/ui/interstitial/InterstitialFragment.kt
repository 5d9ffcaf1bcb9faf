/*
 * Shows a Flutter-rendered interstitial screen chosen from a JSON config and routes the links
 * tapped in it. provideFlutterEngine reads the "uri" argument set by create and turns its query
 * string into JSON. It uses the "screen" value as a top-level key into the config to fill content.
 * It then returns a cached engine or builds and caches a new one. When that engine is handed back
 * in configureFlutterEngine, plugins are registered, content is pushed over the "dashboard" channel and a handler for
 * "link_clicked" calls is bound. A successful push triggers a second "configuration" message, and
 * clicks are dispatched by link type to MyChart, FDI link generation, PDF, dialer, mail, browser
 * or web view.
 */
package com.bradavel.praia_sdk_android.ui.interstitial

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil

import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.navigation.fragment.findNavController

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.bradavel.praia_sdk_android.CrashReporter
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.dal.exts.readRawResource
import com.bradavel.praia_sdk_android.exts.dialPhone
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.featureflag.appconfig.interstitialScreens.InterstitialContent
import com.bradavel.praia_sdk_android.flutter.FlutterEngineHost
import com.bradavel.praia_sdk_android.flutter.FlutterException
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.api.FdiLinkResult
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.navigation.NavigationEvent

import io.flutter.embedding.android.FlutterFragment
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.embedding.engine.FlutterEngineCache
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.GeneratedPluginRegistrant
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer

import java.net.URI

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope

import org.json.JSONObject

/**
 * Flutter fragment that shows the interstitial screen selected by the `screen`
 * query parameter of its uri.
 */
class InterstitialFragment : FlutterFragment(), CoroutineScope {
    /**
     * Filled only by provideFlutterEngine when the screen key is found. It stays null otherwise,
     * which makes that method leave the screen. It is serialized to Flutter, and onViewCreated
     * reads its title.
     */
    internal var content: InterstitialContent? = null
    /**
     * Called only from the onFlutterUiDisplayed override, after the superclass call.
     */
    internal var listener: InterstitialListener? = null
    /**
     * Assigned only when createFlutterEngineHolder builds a new engine, so it stays null when the
     * engine comes from FlutterEngineCache.
     */
    private var flutterEngineHolder: FlutterEngineHost? = null

    /**
     * Replaced from the "uri" argument in provideFlutterEngine when that key is present.
     */
    private var uri: String? = "null"
    /**
     * Supplies the context behind this fragment's CoroutineScope, so coroutines launched through
     * it use MainScope's main-thread dispatcher.
     */
    private val scope = MainScope()

    private val disposables = CompositeDisposable()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * These Koin lookups run on first access, not at construction, and SYNCHRONIZED ensures one
     * resolution per fragment even if the first access races across threads.
     */
    private val appConfigDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<AppConfiguration>()
    }
    private val appConfiguration by appConfigDelegate

    private val toolbarDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<ToolbarController>()
    }
    val myChartView by toolbarDelegate

    private val authDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<MyChartAuthService>()
    }
    private val mychartAuth by authDelegate

    private val errorReporterDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<CrashReporter>()
    }
    val errorReporter by errorReporterDelegate

    private val featureFlagDelegate = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<FeatureFlagService>()
    }
    private val featureFlagService by featureFlagDelegate

    private val screenFeatureName = "interstitialScreenFeature"
    private val linkClickedName = "link_clicked"
    private val interstitialName = "interstitial"
    /**
     * FlutterEngineCache is a process-wide singleton and this key is fixed, so every instance of
     * this fragment shares the same engine once one has been cached.
     */
    private val cachedEngineIdKey: String = "interstitialScreenCachedEngineId"
    private val trackEventName: String = "trackEvent"
    /**
     * Valid URLs starting with this prefix get their own branch in handleLinkClick. Only their
     * entrypoint parameter leads to any action.
     */
    private val graceUrlPrefix = "https://grace"

    companion object Factory {
        /**
         * This is the only place the "uri" argument is written; provideFlutterEngine needs it to
         * pick a screen.
         */
        fun create(data: String) = InterstitialFragment().apply {
            arguments = Bundle().apply {
                putString("uri", data)
            }
        }

        /**
         * Only "link_clicked" is handled, and its url, type and title must all be present as
         * strings. If any is missing, the click is logged and dropped.
         */
        fun onFlutterMethodCall(fragment: InterstitialFragment, it: MethodCall, result: MethodChannel.Result) {
            if(it.method == fragment.linkClickedName) {
                result.success(null)
                val url = it.argument<String>("url")
                val type = it.argument<String>("type")
                val title = it.argument<String>("title")

                if (url == null || type == null || title == null) {
                    LogManager.Instance.info(
                        "InterstitialFragment: Invalid URL received for Interstitial Screen."
                    )
                    return
                }

                // The click is handled on the UI thread because it starts activities and builds
                // navigation directions. If the fragment is detached, activity is null and the
                // click is ignored.
                fragment.activity?.runOnUiThread {
                    handleLinkClick(type, fragment, url, it, title)
                }
            }
            else {
                result.notImplemented()
            }
        }

        /**
         * The checks run in order on type, and the URL-validity branch catches every other type.
         * So "epichttp" with no authenticated MyChart session falls through and is treated as an
         * ordinary web link.
         */
        private fun handleLinkClick(
            type: String,
            fragment: InterstitialFragment,
            url: String,
            it: MethodCall,
            title: String?
        ) {
            if (type == "epichttp" && fragment.mychartAuth.isAuthenticated) {
                val myChartApi =
                    KoinManager.koin.get<com.bradavel.praia_sdk_android.mychart.api.MyChartApi>()
                myChartApi.openEpicUrl(url)
            } else if (type == "fdilink") {
                val externalBrowser = it.argument<Boolean>("externalBrowser")
                val fdiID = url.substring(url.lastIndexOf('/') + 1)
                fragment.openFdiLink(fdiID, externalBrowser ?: false, title ?: "")
            } else if (type == "pdf") {
                fragment.findNavController()
                    .navigate(
                        InterstitialDirections.toPdfViewerFragment(
                            url,
                            title ?: "",
                            "", true
                        )
                    )
            } else if (type == "tel") {
                // The number is sent unchanged after a "tel:" prefix; for example "5551234"
                // becomes "tel:5551234".
                val context = fragment.context!!
                val uri = "tel:$url".toUri()
                context.dialPhone(uri)
            } else if (type == "mail") {
                // ACTION_SENDTO with a mailto uri limits the chooser to email apps.
                val uri = Uri.parse("mailto:$url")
                val intent = Intent(Intent.ACTION_SENDTO, uri)
                fragment.startActivity(intent)
            } else if (URLUtil.isValidUrl(url)) {
                val externalBrowser = it.argument<Boolean>("externalBrowser")
                // Only an explicit true opens the system browser; a missing or false flag leads to
                // the grace check or the in-app web view.
                if (externalBrowser == true) {
                    // open external browser
                    val uri = Uri.parse(url)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    fragment.startActivity(intent)
                } else if (url.startsWith(fragment.graceUrlPrefix)) {
                    // Uri.getQueryParameter returns the first value, so a repeated parameter name
                    // keeps its first value in this map.
                    val queryParams = HashMap<String, String>()
                    val uri = Uri.parse(url)
                    for (queryParam in uri.queryParameterNames) {
                        uri.getQueryParameter(queryParam)?.let {
                            queryParams[queryParam] = it
                        }
                    }
                    val zipcode = queryParams["zipcode"]

                    // Only entrypoint=financialeligibility leads anywhere; any other grace link is
                    // accepted without action.
                    if (queryParams.containsKey("entrypoint") &&
                        queryParams["entrypoint"] == "financialeligibility"
                    ) {
                        LogManager.Instance.info("DashboardFragment: Financial Eligibility Clicked")
                        PraiaSdk.instance.navigationController.navigate(
                            NavigationEvent.FinancialEligibility(
                                url,
                                fragment.getString(R.string.financial_eligibility)
                            )
                        )
                    }
                } else {
                    // Open in In-App Browser / Web View
                    val direction = NavigationActions.toWebViewFragment(
                        if (title.isNullOrEmpty()) "" else title, url,
                        true
                    )
                    fragment.findNavController()
                        .navigate(direction)
                }
            } else {
                // Reached when the type matches no branch and the url fails URLUtil.isValidUrl;
                // the click is only logged.
                LogManager.Instance.info(
                    "InterstitialFragment: Invalid URL received for Interstitial Screen. Title:$title, URL:$url",
                )
            }
        }
    }

    /**
     * Jackson serializes content, so a null content is sent as "null". Nothing is sent if the
     * engine or its executor is null. The handler's success callback then sends the configuration
     * message.
     */
    fun sendContentToFlutter(flutterEngine: FlutterEngine?) {
        flutterEngine?.dartExecutor?.let { dartExecutor ->
            val channel = MethodChannel(dartExecutor.binaryMessenger, "dashboard")
            val json = ObjectMapper().writeValueAsString(content)
            channel.invokeMethod(interstitialName, json, createFlutterResultHandler())
        }
    }

    fun setInterstitialListener(listener: InterstitialListener) {
        this.listener = listener
    }

    /**
     * The back button is always shown, but the title and menu are set only when content was
     * resolved. The title is asserted non-null.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        myChartView.setBackVisible(true)
        this.content?.let {
            myChartView.setTitle(it.title!!)
            myChartView.setBackVisible(true)
            myChartView.setMenuVisible(true)
        }

        setupBackHandler()
    }

    /**
     * The callback is tied to viewLifecycleOwner, so it is removed with the view. It is created
     * enabled, so it takes every back press while the view exists.
     */
    fun setupBackHandler() {
        requireActivity().
        onBackPressedDispatcher.
        addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            }
        )
    }

    /**
     * Tells the listener the UI is displayed after the superclass has run; a null listener is
     * skipped.
     */
    override fun onFlutterUiDisplayed() {
        super.onFlutterUiDisplayed()
        listener?.hideLoading()
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

    /**
     * Plugins are registered before the content push so Dart code can use them. Setting a handler
     * on the "dashboard" name replaces any earlier handler on that messenger, so a reused cached
     * engine is rebound to this fragment.
     */
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        GeneratedPluginRegistrant.registerWith(flutterEngine)
        sendContentToFlutter(flutterEngine)

        MethodChannel(flutterEngine.dartExecutor.binaryMessenger, "dashboard")
            .setMethodCallHandler { it, result ->
                onFlutterMethodCall(this, it, result)
            }
    }

    /**
     * generateFdiLink's result is delivered to FdiLinkConsumer. On error, a generic message is
     * logged with the throwable and the failure dialog is shown.
     */
    fun openFdiLink(fdiID: String, externalBrowser: Boolean, title: String?) {
        val myChartApi = KoinManager.koin.get<MyChartApi>()
        val context = requireContext()
        disposables.add(myChartApi.generateFdiLink(fdiID, context, externalBrowser)
            .subscribe(
                FdiLinkConsumer(externalBrowser, this, title),
                Consumer { error ->
                    val errorMessage = getString(R.string.fdi_link_generation_error_generic_interstitial)
                    LogManager.Instance.info(errorMessage, error, errorName = "interstitial")
                    showFdiLinkError()
                }
            ))
    }

    /**
     * Holds the requesting fragment and the caller's choices so the generated link can be opened
     * the same way a direct link would be.
     */
    private class FdiLinkConsumer(
        private val externalBrowser: Boolean,
        private val fragment: InterstitialFragment,
        private val title: String?
    ) : Consumer<FdiLinkResult> {

        override fun accept(fdiLinkResult: FdiLinkResult) {
            val url = fdiLinkResult.url
            // A generated url that fails URLUtil.isValidUrl is logged with the url appended, and
            // the user sees the same dialog as on a generation error.
            if (URLUtil.isValidUrl(url)) {
                if (externalBrowser) {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    fragment.startActivity(intent)
                } else {
                    // open in-app WebView
                    val direction = NavigationActions.toWebViewFragment(
                        if (title.isNullOrEmpty()) "" else title, url,
                        true
                    )
                    fragment.findNavController().navigate(direction)
                }
            } else {
                LogManager.Instance.info(
                    fragment.getString(R.string.fdi_link_generation_error_mychart_interstitial) + url,
                    errorName = "interstitial"
                )
                fragment.showFdiLinkError()
            }
        }
    }

    /**
     * Does nothing once the fragment is detached, since the dialog needs an activity.
     */
    fun showFdiLinkError() {
        activity?.let {
            it.showMaterialDialog(
                messageRes = R.string.interstitial_fdi_link_generation_failed_message,
                positiveTextRes = R.string.ok
            )
        }
    }

    override fun provideFlutterEngine(context: Context): FlutterEngine? {
        arguments?.let {
            if(it.containsKey("uri"))
                uri = it.getString("uri")
        }

        // Passes the text of the bundled raw interstitial_config resource to AppConfiguration,
        // which returns the config string that is parsed below.
        val configuration = appConfiguration.fetchInterstitialScreenConfig(context.readRawResource(R.raw.interstitial_config))

        if (isJsonObject(configuration) && isAbsoluteUri(this.uri)) {
            val mapper = ObjectMapper()
            val jsonNode = mapper.readTree(configuration)

            val uri: Uri = this.uri!!.toUri()
            var json = buildQueryJson(uri)

            if (json.has("screen")) {
                // JSONObject.get returns the parameter's String value, so toString yields the
                // plain key name to match against the config's top-level fields.
                if (jsonNode.has(json.get("screen").toString())) {
                    val jsNode = jsonNode.get(json.get("screen").toString())
                    // The node is written back to text and read by Gson, so InterstitialContent is
                    // built by Gson, not by Jackson.
                    this.content = Gson().fromJson(
                        mapper.writeValueAsString(jsNode),
                        InterstitialContent::class.java
                    )
                }
            }
        }

        // With no screen resolved, no engine is supplied; the screen is popped and null is returned.
        if (this.content == null) {
            LogManager.Instance.info("Screen Type Not Found !! Unable to open interstitial screen")
            findNavController().popBackStack()
            return null
        }

        // if engine id is in cache, return it
        if (FlutterEngineCache.getInstance().get(cachedEngineIdKey) !== null) {
            return FlutterEngineCache.getInstance().get(cachedEngineIdKey)
        }

        // Otherwise, create an engine and cache it.
        if (FlutterEngineCache.getInstance().get(cachedEngineIdKey) === null) {
            // The engine is cached before it is returned, so the next instance takes the cached
            // branch above.
            val flutterEngineHolder = createFlutterEngineHolder()
            FlutterEngineCache.getInstance().put(cachedEngineIdKey,
                flutterEngineHolder.flutterEngine
            )
            return flutterEngineHolder.flutterEngine
        }

        return null
    }

    /**
     * Copies each query parameter into a flat JSONObject. For example, "?screen=foo&x=1" gives
     * {"screen":"foo","x":"1"}. A repeated name keeps only its first value.
     */
    fun buildQueryJson(uri: Uri): JSONObject {
        val parameterNames: Set<String>? = uri.queryParameterNames

        // Create a JSONObject to hold the query parameters
        val json = JSONObject()

        // Loop through each parameter name and add it to the JSON object
        parameterNames?.forEach { paramName ->
            json.put(
                paramName,
                uri.getQueryParameter(paramName)
            )
        }

        return json
    }

    /**
     * Built with the Koin-provided Context, not the fragment's, and with the "dashboard" channel
     * name used elsewhere in this class. The holder is also kept in flutterEngineHolder.
     */
    fun createFlutterEngineHolder(): FlutterEngineHost {
        return FlutterEngineHost(
            KoinManager.koin.get<Context>(),
            screenFeatureName,
            emptyList(),
            "dashboard",
            KoinManager.koin.get<EngineProvider>(),
            KoinManager.koin.get<CrashReporter>()
        ).also {
            flutterEngineHolder = it
        }
    }

    /**
     * Used only for the content push, so "configuration" is sent only after Dart has accepted the
     * content.
     */
    fun createFlutterResultHandler(): MethodChannel.Result {
        return object : MethodChannel.Result {
            override fun success(result: Any?) {
                // Only the brand-theme and url-config entries of the feature flag data are
                // forwarded; absent flags map to null.
                val dataOfAllFlags = featureFlagService.dataOfAllFlags
                val configuration = mapOf("brand-theme" to dataOfAllFlags["brand-theme"],
                    "url-config" to dataOfAllFlags["url-config"])
                val json = Gson().toJson(configuration).toString()

                // Sending feature flag configuration to flutter
                val engine = flutterEngine
                if (engine?.dartExecutor != null) {
                    MethodChannel(engine.dartExecutor,"dashboard")
                        .invokeMethod("configuration", json)
                }
            }

            /**
             * A Dart error is reported and logged only when it carries a message; code and details
             * are not used.
             */
            override fun error(code: String, message: String?, details: Any?) {
                message?.let {
                    val error = FlutterException(it)
                    errorReporter.report(error, emptyMap())
                    LogManager.Instance.error(error)
                }
            }

            override fun notImplemented() {
                LogManager.Instance.info("handleFlutterError: notImplemented")
            }
        }
    }

    /**
     * Returns true only when the text parses to a JSON object; arrays, scalars and parse failures
     * give false.
     */
    fun isJsonObject(str: String?): Boolean {
        if (str == null) return false;

        val mapper = ObjectMapper()

        try {
            val node = mapper.readTree(str)
            return node.isObject
        } catch (e: Exception) {
            return false;
        }
    }

    fun isAbsoluteUri(inputString: String?): Boolean {
        if (inputString == null) return false;

        try {
            val uri = URI(inputString);

            // Check if both scheme (protocol) and host are present
            return uri.scheme != null && uri.host != null;
        } catch (e: Exception) {
            return false;
        }
    }
}
