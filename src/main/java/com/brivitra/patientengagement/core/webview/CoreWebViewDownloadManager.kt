/*
 * Downloads files started from a WebView and saves each one into its own new subdirectory,
 * reporting the outcome through a single callback. onDownloadStart runs in the lifecycle scope. It
 * waits for the storage permission request, parses the URL, and then hands off to handleDownload,
 * which chooses a path on the IO dispatcher based on the URI scheme. http and https URIs are
 * fetched with HttpURLConnection, sending the domain's cookies and following 301, 302 and 303
 * redirects. blob URIs are converted by injected JavaScript, which sends base64 data back through
 * the registered JS interface; each pending conversion is matched to its suspended coroutine by a
 * random key in a concurrent map. When the lifecycle is destroyed, the default download root is
 * deleted.
 */
package com.brivitra.patientengagement.core.webview

import android.content.Context
import android.net.Uri
import android.webkit.DownloadListener
import android.webkit.JavascriptInterface
import android.webkit.URLUtil
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.net.toFile
import androidx.core.net.toUri
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.brivitra.patientengagement.core.permissions.PermissionGroup
import com.brivitra.patientengagement.core.permissions.PermissionUtil
import com.brivitra.patientengagement.core.utilities.WebUtil
import com.brivitra.patientengagement.core.utilities.file.FileUtil
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `DownloadListener` implementation for downloading files in a `WebView`.
 *
 * This class handles downloads initiated from a `WebView`, and registers a JS interface for handling download events
 * from `blob:` URIs. `blob:` URIs are handled differently than `http:` and `https:` URIs as they contain a reference
 * to an object in memory in the client and thus cannot be downloaded using a traditional HTTP downloading method.
 *
 * @param webView The `WebView` on which the JS interface is registered and the `blob:` conversion JavaScript is run.
 * @param context The `Context` used to create the cached directory for any downloaded files.
 * @param lifecycleOwner The `LifecycleOwner` whose lifecycle will be used to clean up the cache directory for any
 *  downloaded files.
 * @param activityResultCaller An `ActivityResultCaller` that allows the handling of permission requests.
 * @param onDownloadComplete A callback that is called when the download completes. The `Result` returns either a
 *  `Throwable` that was thrown during the download or a `DownloadResult` with the `Uri` to the file on the device.
 * @param downloadDirectory An optional, override `Uri` representing the directory to which downloaded files will
 *  be saved. If `null`, defaults to a subdirectory inside of the `MyChart Internal Cache` directory. Defaults to `null`.
 */
public class CoreWebViewDownloadManager(
    private val webView: WebView,
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val activityResultCaller: ActivityResultCaller,
    private val onDownloadComplete: (Result<DownloadResult>) -> Unit,
    downloadDirectory: Uri? = null,
) : DownloadListener, DefaultLifecycleObserver {
    /**
     * With no override, the root is a uniquely named subdirectory of the FileUtil internal cache,
     * so separate manager instances never share files. An override must be a file: Uri, because
     * toFile is applied to it.
     */
    private val downloadDirectory = downloadDirectory?.toFile()
        ?: FileUtil.getDirectory(context, FileUtil.FileType.MYCHART_INTERNAL_CACHE).resolve("DownloadManager+${UUID.randomUUID()}/")
    /**
     * Built during construction, so the permission launcher is registered as soon as the manager
     * exists.
     */
    private val storagePermissionManager = StoragePermissionManager()
    /**
     * Here downloadDirectory is the constructor parameter, not the property. Only a directory this
     * class chose itself is removed in onDestroy; a caller-supplied directory is left in place.
     */
    private val deleteDirectoryOnDestroy = downloadDirectory == null

    init {
        // This registration is what makes onDestroy run, so the cleanup depends on it.
        lifecycleOwner.lifecycle.addObserver(this)
        // The JavaScript built in generateConvertBlobURLStringToBase64Js calls methods on this
        // global name, so the two strings must stay identical.
        webView.addJavascriptInterface(this, "CoreWebViewDownloadManager")
    }

    public data class DownloadResult(
        public val uri: Uri,
        public val mimeType: String,
    )

    /**
     * Each blob download adds one entry under a random UUID. Whichever JS callback arrives first
     * removes it, so a continuation is resumed at most once, and a callback with an unknown or
     * already-used key does nothing.
     */
    private val blobConversionContinuations: MutableMap<String, Continuation<String>> = ConcurrentHashMap()

    /**
     * Suspends until the permission result arrives; the result is true only when every requested
     * permission was granted.
     */
    private suspend fun checkPermissions(): Boolean {
        return storagePermissionManager.isStoragePermissionGranted().await()
    }

    /**
     * Each download gets its own random subdirectory, so two downloads both named report.pdf do
     * not overwrite each other.
     */
    private fun createTemporaryDownloadDirectory(): File {
        return downloadDirectory.resolve(UUID.randomUUID().toString()).also(File::mkdirs)
    }

    /**
     * Work is launched in the lifecycle scope, so it is cancelled along with the owner.
     * contentLength is ignored, and the callback's mimeType is an empty string when the WebView
     * supplied none.
     */
    override fun onDownloadStart(url: String?, userAgent: String?, contentDisposition: String?, mimetype: String?, contentLength: Long) {
        lifecycleOwner.lifecycleScope.launch {
            if (!checkPermissions()) {
                onDownloadComplete(Result.failure(MissingPermissionsException()))

                return@launch
            }

            // Uri.parse returns a Uri for any non-null string, so this branch fails only when the
            // WebView passed a null url.
            val uri = url?.let(Uri::parse)

            if (uri == null) {
                onDownloadComplete(Result.failure(MalformedUrlException(url)))

                return@launch
            }

            // URLUtil builds the name from Content-Disposition, the URL path and the mime type.
            val fileName = URLUtil.guessFileName(url, contentDisposition, mimetype)

            onDownloadComplete(
                handleDownload(
                    uri = uri,
                    preferredFileName = fileName,
                    userAgent = userAgent,
                    mimetype = mimetype,
                ).map { DownloadResult(uri = it, mimeType = mimetype.orEmpty()) }
            )
        }
    }

    private suspend fun handleDownload(
        uri: Uri,
        preferredFileName: String,
        userAgent: String?,
        mimetype: String?,
    ): Result<Uri> = withContext(Dispatchers.IO) {
        val downloadDirectory = createTemporaryDownloadDirectory()

        when (uri.scheme) {
            "http",
            "https",
                -> {
                download(
                    uri = uri,
                    userAgent = userAgent,
                    mimetype = mimetype,
                    file = downloadDirectory.resolve(preferredFileName),
                )
            }
            "blob" -> {
                // Only the extension of the preferred file name is kept for blob downloads.
                val extension = preferredFileName.substringAfterLast(".", "")
                // For example, "report.final.pdf" keeps extension "pdf" and becomes
                // "download.pdf", while a name without a dot becomes just "download".
                val filename = "download".let { if (extension.isNotEmpty()) "$it.$extension" else it }

                downloadFromBlob(
                    file = downloadDirectory.resolve(filename),
                    uri = uri,
                )
            }
            else -> {
                // The scheme carried by the failure is null for a URI that has no scheme.
                Result.failure(UnsupportedUriSchemeException(uri.scheme))
            }
        }
    }

    /**
     * Returns a file Uri on success. On a redirect it calls itself with the Location target,
     * reusing the same file, user agent and mime type.
     */
    private suspend fun download(uri: Uri, userAgent: String?, mimetype: String?, file: File): Result<Uri> = withContext(Dispatchers.IO) {
        // Failures from toURL and openConnection are returned as Result failures rather than
        // thrown.
        val connection = toURL(uri)
            .getOrElse { exception -> return@withContext Result.failure(exception) }
            .runCatching { openConnection() }
            .getOrElse { throwable -> return@withContext Result.failure(throwable) }
            .let { it as HttpURLConnection }
            .also {
                it.requestMethod = "GET"
                it.setRequestProperty("User-Agent", userAgent)
                // Cookies are looked up for this URL's domain so the download carries the WebView
                // session. A redirect repeats the lookup for the new URL.
                it.setRequestProperty("Cookie", WebUtil.getCookiesForDomain(WebUtil.getDomainFromUrl(uri.toString())))
                // A null or blank mime type falls back to accepting any content type.
                it.setRequestProperty("Accept", if (mimetype.isNullOrBlank()) "*/*" else mimetype)
            }

        val result = try {
            connection.use {
                when {
                    // Redirect codes are tested before the 200 check, so that 301, 302 and 303
                    // recurse. Any other non-200 code, such as 204 or 206, is reported as an
                    // unhandled code.
                    connection.isRedirect -> HttpDownloadResult.Redirect
                    connection.responseCode != HttpURLConnection.HTTP_OK -> HttpDownloadResult.UnhandledHttpResponseCode(connection.responseCode)
                    else -> {
                        FileOutputStream(file).use { bufferedOutputStream ->
                            val buffer = ByteArray(1024)
                            var bufferLength: Int

                            // Copies the body in 1024-byte chunks until read signals the end of
                            // the stream with -1.
                            while (connection.getInputStream().read(buffer).also { bufferLength = it } > 0) {
                                bufferedOutputStream.write(buffer, 0, bufferLength)
                            }
                        }

                        HttpDownloadResult.Success
                    }
                }
            }
        } catch (e: IOException) {
            // Removes a partly written file so that a truncated file is never reported as a
            // completed download.
            file.delete()
            return@withContext Result.failure(e)
        }

        when (result) {
            is HttpDownloadResult.Success -> Result.success(Uri.fromFile(file))
            is HttpDownloadResult.Redirect -> {
                // Null when the Location header is absent, which ends the download with
                // BadRedirectException.
                val redirectUri = connection.redirectUri
                    ?: return@withContext Result.failure(BadRedirectException())

                download(redirectUri, userAgent, mimetype, file)
            }
            is HttpDownloadResult.UnhandledHttpResponseCode -> Result.failure(UnhandledHttpResponseCodeException(result))
        }
    }

    @OptIn(ExperimentalEncodingApi::class)
    private suspend fun downloadFromBlob(file: File, uri: Uri): Result<Uri> =
        withContext(Dispatchers.Main) {
            // Runs on Main because WebView methods such as evaluateJavascript must be called on
            // the UI thread. The coroutine stays suspended until a JS callback resumes it under
            // the same key.
            return@withContext try {
                val base64 = suspendCoroutine { continuation ->
                    val key = UUID.randomUUID().toString()

                    blobConversionContinuations[key] = continuation
                    webView.evaluateJavascript(generateConvertBlobURLStringToBase64Js(uri, key), null)
                }

                // The data-URL prefix has already been removed, so this decodes plain base64 and
                // writes all of the bytes in a single call.
                file.writeBytes(Base64.decode(base64))
                Result.success(file.toUri())
            } catch (e: JavaScriptException) {
                return@withContext Result.failure(e)
            }
        }

    /**
     * The script fetches the blob inside the page, reads it with FileReader as a data URL and
     * reports it under downloadKey. On failure it serializes the error's own property descriptors
     * to JSON, which becomes the JavaScriptException message.
     */
    private fun generateConvertBlobURLStringToBase64Js(blobUri: Uri, downloadKey: String): String {
        return """
        fetch('$blobUri')
            .then(response => response.blob())
            .then(blob => {
                const reader = new FileReader();
                reader.readAsDataURL(blob);
                reader.onloadend = function() {
                    CoreWebViewDownloadManager.onReceiveBase64DataURL('${downloadKey}', reader.result);
                }
            })
            .catch(error => {
                let errorData = {};
                const propertyNames = Object.getOwnPropertyNames(error);
                
                for (let i = 0; i < propertyNames.length; i++) {
                    const propertyName = propertyNames[i];
                    errorData[propertyName] = Object.getOwnPropertyDescriptor(error, propertyName);
                }
                
                CoreWebViewDownloadManager.onFailedToConvertBlobURLToBase64('${downloadKey}', JSON.stringify(errorData));
            });
    """.trimIndent()
    }

    /**
     * WebView invokes JS interface methods on a background thread. Resuming the continuation
     * returns execution to downloadFromBlob's Main context.
     */
    @JavascriptInterface
    public fun onReceiveBase64DataURL(downloadKey: String, base64DataURL: String) {
        // For example, "data:application/pdf;base64,AAAA" leaves "AAAA".
        val partialBase64 = base64DataURL.substringAfter("base64,")

        // Send the data back to the coroutine receiving it and remove it from the map.
        blobConversionContinuations.remove(downloadKey)?.resume(partialBase64)
    }

    @JavascriptInterface
    public fun onFailedToConvertBlobURLToBase64(downloadKey: String, error: String) {
        // The JSON error text from the page becomes the exception message seen by
        // downloadFromBlob.
        blobConversionContinuations.remove(downloadKey)?.resumeWithException(JavaScriptException(error))
    }

    /**
     * Deletes the default root together with every per-download subdirectory inside it.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        if (deleteDirectoryOnDestroy) {
            downloadDirectory.deleteRecursively()
        }
    }

    /**
     * Covers 301, 302 and 303 only; 307 and 308 fall through to the unhandled-code branch.
     */
    private val HttpURLConnection.isRedirect: Boolean
        get() = responseCode in listOf(
            HttpURLConnection.HTTP_MOVED_PERM,
            HttpURLConnection.HTTP_MOVED_TEMP,
            HttpURLConnection.HTTP_SEE_OTHER,
        )

    /**
     * Null when the response is not a redirect or has no Location header; the header value is
     * parsed exactly as given.
     */
    private val HttpURLConnection.redirectUri: Uri?
        get() = getHeaderField("Location")
            ?.takeIf { this.isRedirect }
            ?.toUri()

    /**
     * The outcome of a single HTTP attempt, which download maps to a Result.
     */
    public sealed class HttpDownloadResult {
        public data object Redirect : HttpDownloadResult()
        public data object Success : HttpDownloadResult()
        public data class UnhandledHttpResponseCode(val code: Int) : HttpDownloadResult()
    }

    /**
     * Declared inner so it can use the outer lifecycleOwner, context and activityResultCaller.
     */
    public inner class StoragePermissionManager {
        /**
         * Its parent is the lifecycle scope's Job, so a pending permission wait is cancelled when
         * that scope ends.
         */
        private var completableDeferred = CompletableDeferred<Boolean>(lifecycleOwner.lifecycleScope.coroutineContext[Job])

        private val storagePermissionLauncher =
            activityResultCaller.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissionStatusMap ->
                completableDeferred.complete(permissionStatusMap.values.all { it })
            }

        /**
         * A completed deferred is replaced, so each download asks again instead of reusing an
         * earlier answer. Calls made while a request is still pending share the same deferred.
         */
        public fun isStoragePermissionGranted(): Deferred<Boolean> {
            if (completableDeferred.isCompleted) {
                completableDeferred = CompletableDeferred(lifecycleOwner.lifecycleScope.coroutineContext[Job])
            }
            PermissionUtil.requestPermission(context, PermissionGroup.STORAGE, storagePermissionLauncher)

            return completableDeferred
        }
    }

    public class UnsupportedUriSchemeException(public val scheme: String?) : Exception("The provided URI scheme '$scheme' is not supported")
    public class JavaScriptException(message: String) : Exception(message)
    public class BadRedirectException : Exception("Failed to get the redirect URL")
    public class MissingPermissionsException : Exception("The application does not have the necessary permissions to download files")
    public class UnhandledHttpResponseCodeException(result: HttpDownloadResult.UnhandledHttpResponseCode) : Exception("Unhandled HTTP code: ${result.code}")
    public class MalformedUrlException(public val url: String?, cause: Throwable? = null) : Exception("The provided URL '$url' is malformed", cause)
}
