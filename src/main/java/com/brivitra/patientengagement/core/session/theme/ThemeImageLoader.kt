/*
 * Fetches one SVG library, library.svg under the given directory, as soon as an instance is built,
 * and rasterizes its symbols into bitmaps on request. A status moves from LOADING to SUCCESS or
 * FAILURE, and requests made while LOADING are queued and replayed once the fetch completes or
 * fails. Rasterizing runs on one background thread, results go into a memory cache shared by every
 * instance, and listener callbacks are posted to the main thread. The synchronous lookup reads
 * only that cache, so it returns a bitmap only after an asynchronous request or the menu precache
 * has produced one.
 */
package com.brivitra.patientengagement.core.session.theme

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache

import com.brivitra.patientengagement.core.component.ComponentAPIKey
import com.brivitra.patientengagement.core.component.ComponentAPIProvider
import com.brivitra.patientengagement.core.component.IApplicationComponentAPI
import com.brivitra.patientengagement.core.images.ImageLoader
import com.brivitra.patientengagement.core.images.svg.URLSVGFileWebServiceAPI
import com.brivitra.patientengagement.svgrasterizer.SVGFile
import com.brivitra.patientengagement.svgrasterizer.SVGRasterizer
import com.brivitra.patientengagement.svgrasterizer.SVGRasterizerResponse

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ThemeImageLoader(private val baseImageDirectory: String){

    /**
     * Internal state for if the images have been loaded
     */
    private var loadedStatus = ImageLoadStatus.UNKNOWN

    /**
     * Loaded SVG File, the internal cache store for all images
     */
    private var svgFile: SVGFile? = null

    /**
     * If the ImageLoader is asked for an image while it is still loading, the loading will be delayed until the image is loaded.
     */
    private val waitingListeners = mutableListOf<Pair<String, ImageLoader.ILoadingListener?>>()

    /**
     * A single worker thread rasterizes one key at a time, in the order the requests were
     * submitted.
     */
    private val svgExecutor: ExecutorService = Executors.newFixedThreadPool(1)

    init {
        loadImageFile()
    }

    internal fun getAppContext(): Context ? {
        val api = ComponentAPIProvider.getComponentAPIProvider().get(ComponentAPIKey.Application, IApplicationComponentAPI::class.java)
        return api?.appContext
    }

    companion object {
        /**
         * The capacity is one eighth of the maximum heap, counted in kilobytes.
         */
        private val svgCache = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 1024).toInt() / 8) {
            // Sizes are kilobytes rounded up, so a 40,000-byte bitmap counts as 40 (39.06 rounded
            // up).
            override fun sizeOf(key: String, value: Bitmap?): Int
                    = ceil((value?.byteCount ?: 0) / 1024f).toInt()
        }

        private fun cacheSVGImage(svgFile: SVGFile?, key: String, image: Bitmap?) {
            // With no loaded file there is no key, so nothing is stored or removed.
            val svgCacheKey = getCacheKeyForKey(svgFile, key) ?: return
            if (image == null) {
                svgCache.remove(svgCacheKey)
            } else {
                svgCache.put(svgCacheKey, image)
            }
        }

        private fun getCachedSVGImage(svgFile: SVGFile?, key: String): Bitmap? {
            val svgCacheKey = getCacheKeyForKey(svgFile, key) ?: return null
            return svgCache.get(svgCacheKey)
        }

        /**
         * Keys combine the file URL and symbol key, as in "dir/library.svg#MenuHome", so libraries
         * from different directories never collide in the shared cache.
         */
        private fun getCacheKeyForKey(svgFile: SVGFile?, key: String): String? {
            val svgUrl = svgFile?.url ?: return null
            return "$svgUrl#$key"
        }
    }

    /**
     * Handles an image load listener. If a listener is null, this is an image pre-cache.
     */
    private fun handleLoadListener(key: String, listener: ImageLoader.ILoadingListener?) {
        val svgFileRef = svgFile
        if (svgFileRef != null) {
            svgExecutor.execute {
                val response = svgFileRef.getBitmapForKey(key)
                // The bitmap is cached even when errors were reported, and a null bitmap removes
                // any earlier entry for the key.
                cacheSVGImage(svgFile, key, response.bitmap)
                // The rasterizing runs on the executor thread, so the listener is called back on
                // the main thread.
                CoroutineScope(Dispatchers.Main).launch {
                    val bitmap = response.bitmap
                    // Success needs both a bitmap and an empty error list; a bitmap that comes
                    // with errors is reported as a failure.
                    if (bitmap != null && response.errors.isEmpty()) {
                        getAppContext()?.let { context ->
                            listener?.onSuccess(BitmapDrawable(context.resources, bitmap))
                        }
                    } else {
                        listener?.onFailure()
                    }
                }
            }
        } else {
            // Reached for queued requests replayed after a failed fetch, since svgFile is still
            // null then.
            listener?.onFailure()
        }
    }

    /**
     * Method which will open the image source file. Will determine if we can do that and if we should handle the previous listeners.
     */
    private fun loadImageFile() {
        if (!SVGRasterizer.isSVGRasterizerEnabled()) {
            synchronized(loadedStatus) {
                loadedStatus = ImageLoadStatus.FAILURE
            }
            return
        }

        synchronized(loadedStatus) {
            loadedStatus = ImageLoadStatus.LOADING
        }

        // The directory is joined with no separator, so it must end with one: "images/" gives
        // "images/library.svg".
        val requestUrl = "${baseImageDirectory}library.svg"
        // When no web service API is available, the chain yields null and the fallback below marks
        // the status FAILURE.
        URLSVGFileWebServiceAPI.getApi()?.getSVGFile(requestUrl)
            ?.setCompleteListener {
                it.url = requestUrl
                synchronized(loadedStatus) {
                    loadedStatus = ImageLoadStatus.SUCCESS
                    // svgFile must be set before the queued requests are replayed, or each of them
                    // would fall to onFailure.
                    svgFile = it

                    precacheImages()

                    waitingListeners.forEach {(key, listener) ->
                        handleLoadListener(key, listener)
                    }
                    waitingListeners.clear()
                }
            }
            ?.setErrorListener {
                synchronized(loadedStatus) {
                    loadedStatus = ImageLoadStatus.FAILURE
                    waitingListeners.forEach {(key, listener) ->
                        handleLoadListener(key, listener)
                    }
                    waitingListeners.clear()
                }
            }
            ?.run()
            ?: run {
                synchronized(loadedStatus) {
                    loadedStatus = ImageLoadStatus.FAILURE
                }
            }
    }

    /**
     * Start asking for images. Asking will call the handleLoadListener with a null listener which effectively pre-cache
     * the image.
     */
    private fun precacheImages() {
        // Precaching is skipped when no application context is available.
        getAppContext() ?: return
        svgFile?.symbolDefinitions?.keys?.forEach {
            val key = it.lowercase()
            // Matching is case-insensitive: "SideMenuHome" qualifies, and the key keeps its
            // original case when it is rasterized.
            if (key.contains("menu")) {
                handleLoadListener(it, null)
            }
        }
    }

    /**
     * Returns all image keys once the image file has loaded.
     */
    fun getAllKeys(): List<String> {
        // A new list is filled under the lock and returned, and it stays empty unless the file has
        // loaded.
        val keys = mutableListOf<String>()
        synchronized(loadedStatus) {
            if (loadedStatus == ImageLoadStatus.SUCCESS) {
                keys.addAll(svgFile?.symbolDefinitions?.keys ?: listOf())
            }
        }
        return keys
    }
    /**
     * Dispatches a request by load status: it is rasterized now, failed at once, or queued until
     * the fetch finishes.
     */
    fun getImageForKey(key: String?, listener: ImageLoader.ILoadingListener) {
        if (key == null) {
            listener.onFailure()
            return
        }

        synchronized(loadedStatus) {
            when (loadedStatus) {
                ImageLoadStatus.SUCCESS -> {
                   handleLoadListener(key, listener)
                }
                ImageLoadStatus.FAILURE, ImageLoadStatus.UNKNOWN -> {
                    listener.onFailure()
                }
                else -> {
                    // The LOADING case: the request waits in the queue and is replayed by the
                    // fetch's complete or error listener.
                    waitingListeners.add(Pair(key, listener))
                }
            }
        }
    }

    fun getImageForKeyFromLocal(
        key: String?,
    ) : Bitmap? {
        if (key == null) {
            return null
        }

        // Reads only the cache, so it returns null until this key has been rasterized, whatever
        // the load status.
        return getCachedSVGImage(svgFile, key)
    }

    /**
     * Always rasterizes afresh and bypasses the cache in both directions, giving the caller the
     * raw response with its error list.
     */
    fun getImageForKeyFromLocalWithError(
        key: String?,
        listener: (SVGRasterizerResponse) -> Unit
    ) {
        if (key == null) {
            // On a null key the listener runs right away, on the caller's thread.
            listener(SVGRasterizerResponse(key, null, listOf("Invalid Key")))
            return
        }

        synchronized(loadedStatus) {
            if (loadedStatus == ImageLoadStatus.SUCCESS) {
                svgExecutor.execute {
                    val response = svgFile?.getBitmapForKey(key)
                    CoroutineScope(Dispatchers.Main).launch {
                        if (response == null) {
                            listener(SVGRasterizerResponse(key, null, listOf("Invalid SVG File")))
                        } else {
                            listener(response)
                        }
                    }
                }
                // Returning here skips the "not loaded" response below, so the listener is called
                // exactly once.
                return
            }
        }
        // Reached while loading or after a failure; unlike getImageForKey, the request is not
        // queued.
        listener(SVGRasterizerResponse(key, null, listOf("SVGS not loaded")))
    }
}
