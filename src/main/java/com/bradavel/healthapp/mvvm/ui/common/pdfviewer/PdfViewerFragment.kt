/*
 * Downloads a PDF from the URL in the navigation arguments into app storage and shows it in the
 * binding's pdfView. onViewCreated turns the progress flag on and may push a message to
 * AuthViewModel and take over back presses. It then checks the URL's extension and calls either
 * downloadMap or showMapError. The download listener's b() stores the file and passes it to
 * showPdf, while its a() and the b(page, throwable) override end in the same error dialog.
 * onDestroy closes the component scope and deletes the stored file.
 */
package com.bradavel.healthapp.mvvm.ui.common.pdfviewer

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
import androidx.navigation.fragment.navArgs
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.binding2.PdfViewerBinding
import elroro.dialogs.getComponentScope
import elroro.dialogs.showAlertDialog
import elroro.events.HomepageEvent
import elroro.ji.c
import elroro.ji.e
import elroro.k6.d
import elroro.logging3.LogManager
import elroro.pdfviewer.PdfViewerArgs
import elroro.pdfviewer.ProgressViewModel
import elroro.app.setup.AuthViewModel
import epic.mychart.android.library.customobjects.MyChartManager
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import java.io.File

class PdfViewerFragment : Fragment(), e, c {
    private val analyticClient: AnalyticClient by inject()
    private lateinit var binding: PdfViewerBinding
    private val authViewModel: AuthViewModel by inject()
    private lateinit var downloadedFile: File
    /**
     * Joined with the extension in onViewCreated, so every accepted file is saved as
     * hospital_map.pdf in the chosen directory.
     */
    private var fileNamePrefix: String = "hospital_map"
    /**
     * Resolved on first use from the AppScopes.PdfViewerFragment component scope, which onDestroy
     * closes.
     */
    private val progressViewModel: ProgressViewModel by lazy {
        this.getComponentScope(AppScopes.PdfViewerFragment).get(ProgressViewModel::class, null, null)
    }
    private val args: PdfViewerArgs by navArgs()

    override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                savedInstanceState: Bundle?,
            ): View {
        binding = PdfViewerBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The scope is closed before the file is deleted.
     */
    override fun onDestroy() {
        this.getComponentScope(AppScopes.PdfViewerFragment).close()
        // If b() never ran, downloadedFile is uninitialized and reading it throws; the catch logs
        // that case as not deleted.
        try {
            downloadedFile.delete()
            LogManager.instance.log("PdfViewerFragment: Map file deleted")
        } catch (e: Exception) {
            LogManager.instance.log("PdfViewerFragment: Map file not deleted")
        }
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogManager.instance.log("PdfViewerFragment: WebView created.")

        elroro.te.g.c(MyChartManager.applicationContext)
        // Set before the download starts. It is cleared only by e(page), by showMapError or by the
        // listener's a(error).
        progressViewModel.setProgressVisible(true)
        binding.viewModel = this@PdfViewerFragment.progressViewModel
        // The back-press callback is registered only when a message is shown.
        if (args.showMessage) {
            this@PdfViewerFragment.authViewModel.message = args.message
            authViewModel.isVisible = true
            authViewModel.setLoading(true)
            setupBackPress()
        }
        // With no activity attached, nothing is downloaded and the progress flag stays on.
        activity?.let {
            val dirPath = getDownloadDirectory(it)
            // Only PDF files are downloaded and shown
            val extension = "." + (Uri.parse(args.fileUrl).lastPathSegment ?: "").substringAfterLast(".", "")
            if (extension == ".pdf") {
                downloadMap(args.fileUrl, dirPath, fileNamePrefix + extension)
            } else {
                showMapError()
            }
        }
    }

    // Uses the app's external files directory when storage is mounted, else internal storage
    private fun getDownloadDirectory(context: Context) : String {
        // Index 0 of getExternalFilesDirs is used when external storage is mounted. Otherwise the
        // path comes from filesDir.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            val externalFilesDirPath = ContextCompat.getExternalFilesDirs(context.applicationContext, null)
            val externalFilesDir = externalFilesDirPath[0]
            return externalFilesDir.absolutePath
        } else {
            val internalFilesPath = context.applicationContext.filesDir
            return internalFilesPath.absolutePath
        }
    }

    /**
     * Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed. Because
     * it is created enabled, it handles every back press until then.
     */
    private fun setupBackPress() {
        requireActivity().onBackPressedDispatcher.addCallback(
            this@PdfViewerFragment.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    d.a(this@PdfViewerFragment).P()
                }
            },
        )
    }

    override fun e(page: Int) {
        progressViewModel.setProgressVisible(false)
    }

    override fun b(page: Int, throwable: Throwable?) {
        showMapError()
    }

    private fun showPdf(pdfFile: File){
        binding.pdfView
            .B(Uri.fromFile(pdfFile))
            .n(null)
            .f(0)
            .j(true)
            .p(false)
            .i(true)
            .g(true)
            .o(DefaultScrollHandle(MyChartManager.applicationContext))
            .m(this)
            .l(this)
            .h(true)
            .k()
        // Logged right after the k() call, whether or not b(page, throwable) later reports an
        // error.
        analyticClient.log(HomepageEvent.ParkingMapLoadEvent(args.analyticsLabel))
    }

    private fun downloadMap(url: String, dirPath: String, fileName: String) {
        // The listener's a(error) and b() run after downloadMap returns, so b() must check whether
        // the fragment is still attached.
        elroro.te.g.b(url, dirPath, fileName)
            .a().G(object : elroro.te.c {
                override fun a(error: elroro.te.a) {
                    progressViewModel.setProgressVisible(false)
                    // The dialog is skipped if the fragment is detached, but the progress flag is
                    // still cleared.
                    activity?.let {
                        it.showAlertDialog(
                            title = "",
                            message = getString(R.string.hospital_map_error),
                            positiveButtonText = getString(org.elroro.featureflag.R.string.ok),
                            onPositiveButtonClick = { d.a(this@PdfViewerFragment)
                                .P() },
                        )
                    }
                }

                override fun b() {
                    // A download that ends after the fragment is gone is deleted here, as
                    // onDestroy could not.
                    if (activity == null) {
                        File(dirPath, fileName).delete()
                        return
                    }
                    // This is the only assignment of downloadedFile, which lets onDestroy delete
                    // the file.
                    downloadedFile = File(dirPath, fileName)
                    showPdf(downloadedFile)
                }
            })
    }

    /**
     * Shared by the extension check and the b(page, throwable) override. It shows the same text
     * and button as the download listener's a(error).
     */
    private fun showMapError() {
        progressViewModel.setProgressVisible(false)
        activity?.let {
            it.showAlertDialog(
                title = "",
                message = getString(R.string.hospital_map_error),
                positiveButtonText = getString(org.elroro.featureflag.R.string.ok),
                onPositiveButtonClick = { d.a(this)
                    .P() },
            )
        }
    }
}
