/*
 * Downloads the PDF named by the navigation arguments into app storage and shows it in the
 * layout's pdfView, with a progress indicator and an error dialog. onViewCreated sets up the
 * toolbar, picks a storage directory, checks the URL's extension and starts the download. The
 * download callback stores the file in downloadedFile and passes it to renderPdf, while failures
 * show a dialog whose button goes back. The shared loadingController's
 * showProgress is set true at the start and cleared in loadComplete or showLoadError. onDestroy closes the
 * fragment's scope and deletes the downloaded file.
 */
package com.bradavel.praia_sdk_android.ui.common.pdfviewer

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.downloader.Error
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.AccountEvents
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.databinding.PdfViewerBinding
import com.bradavel.praia_sdk_android.exts.getOrCreateScope
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import java.io.File

class PdfViewerFragment : Fragment(), OnPageErrorListener, OnLoadCompleteListener {
    private lateinit var binding: PdfViewerBinding
    /**
     * Fetched from KoinManager.koin on first use, under a synchronized lazy.
     */
    private val viewModel: ToolbarController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get()
    }
    /**
     * Base name only; the extension is taken from the URL. If this is null, nothing is downloaded
     * and the progress indicator stays visible.
     */
    var mapFileName: String? = "hospital_map"
    /**
     * Resolved from the same AppScopes.PdfViewerFragment scope that onDestroy closes, so it must
     * first be read before that point.
     */
    val loadingController: PdfLoadingController by lazy {
        getOrCreateScope(this, AppScopes.PdfViewerFragment).get()
    }
    val navArgs: PdfViewerFragmentArgs by navArgs()
    /**
     * Assigned only in the download completion callback.
     */
    private lateinit var downloadedFile: File

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = PdfViewerBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        getOrCreateScope(this, AppScopes.PdfViewerFragment).close()
        // If the download never completed, reading the lateinit downloadedFile throws, and the
        // exception is caught here and logged as "not deleted".
        try {
            downloadedFile.delete()
            LogManager.getInstance().i("PdfViewerFragment: Map file deleted")
        } catch (e: Exception) {
            LogManager.getInstance().i("PdfViewerFragment: Map file not deleted")
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("PdfViewerFragment: WebView created.")
        // Initialized with the application context before any download is started.
        PRDownloader.initialize(view.context.applicationContext)
        // Progress is switched on and bound to the layout before the download begins.
        binding.loadingController = loadingController.apply { showProgress = true }
        if (navArgs.showToolbar) {
            viewModel.setTitle(navArgs.title)
            viewModel.setToolbarVisible(true)
            viewModel.setBackButtonVisible(true)
            setupBackHandler()
        }
        // Each let skips the download if the activity, the directory or mapFileName is null.
        activity?.let { activity ->
            getStorageDirectory(activity)?.let { dirPath ->
                mapFileName?.let { fileNameWithoutExt ->
                    val urlPath = navArgs.url.substringBefore("?").substringBefore("#")
                    val fileExt = urlPath.substring(urlPath.lastIndexOf(".").coerceAtLeast(0))
                    if (PDF_EXT == fileExt) {
                        downloadFile(
                            url = navArgs.url,
                            dirPath = dirPath,
                            fileName = "$fileNameWithoutExt$fileExt"
                        )
                    } else {
                        showLoadError()
                    }
                }
            }
        }
    }

    private fun setupBackHandler() {
        requireActivity().onBackPressedDispatcher
            .addCallback(this.viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    findNavController().popBackStack()
                }
            })
    }

    // Prefers the app's external files directory while external storage is mounted
    fun getStorageDirectory(context: Context): String? {
        return if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // Index 0 is the directory on the primary external volume.
            ContextCompat.getExternalFilesDirs(context.applicationContext, null)[0].absolutePath
        } else {
            context.applicationContext.filesDir.absolutePath
        }
    }

    fun downloadFile(url: String, dirPath: String, fileName: String) {
        PRDownloader
            .download(url, dirPath, fileName)
            .build()
            .start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    // A download that ends after onDestroy is deleted here, as onDestroy could not.
                    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        File(dirPath, fileName).delete()
                        return
                    }
                    // Rebuilt from the same directory and name that were passed to the download.
                    downloadedFile =  File(dirPath, fileName)
                    renderPdf(downloadedFile)
                }

                // Shows the same message as showLoadError and ignores the error detail.
                override fun onError(error: Error?) {
                    loadingController.showProgress = false
                    activity?.let {
                        it.showMaterialDialog(
                            "",
                            getString(R.string.hospital_map_error),
                            getString(R.string.ok),
                            {
                                findNavController().popBackStack()
                            }
                        )
                    }
                }
            })
    }

    fun renderPdf(file: File) {
        // If the fragment is detached, nothing is rendered and no analytics event is sent.
        context?.let { context ->
            val uri = Uri.fromFile(file)
            // Configures the viewer with its scroll handle and listeners, then loads the file
            binding.pdfView
                .fromUri(uri)
                .password(null)
                .defaultPage(0)
                .enableSwipe(true)
                .swipeHorizontal(false)
                .enableDoubletap(true)
                .enableAnnotationRendering(true)
                .scrollHandle(
                    DefaultScrollHandle(context.applicationContext)
                )
                .onPageError(this)
                .onLoad(this)
                .enableAntialiasing(true)
                .load()

            // Tracked as soon as loading starts, tagged with the analyticVisitType argument.
            AnalyticsTracker.track(
                data = AccountEvents.DisclaimerAccepted(
                    contentType = navArgs.analyticVisitType
                )
            )
        }
    }

    fun showLoadError() {
        // Hides progress before the dialog appears.
        loadingController.showProgress = false
        activity?.let {
            it.showMaterialDialog(
                "",
                getString(R.string.hospital_map_error),
                getString(R.string.ok),
                {
                    findNavController().popBackStack()
                }
            )
        }
    }

    override fun loadComplete(nbPages: Int) {
        // Clears the progress indicator.
        loadingController.showProgress = false
    }

    override fun onPageError(page: Int, t: Throwable) {
        // Routes to showLoadError, which hides progress and shows the dialog.
        showLoadError()
    }

    companion object {
        /**
         * Compared exactly, including the dot and case, with the URL's suffix from its last dot.
         */
        const val PDF_EXT = ".pdf"
    }
}
