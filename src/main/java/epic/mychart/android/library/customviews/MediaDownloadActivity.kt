/*
 * Writes the bytes held in fileBytes to a document the user chose, once a result with request code
 * 733 and RESULT_OK comes back, then confirms with a toast and with a notification that opens the
 * system downloads view. Subclasses must set fileBytes before that result arrives. If fileBytes is
 * null or the result carries no Uri, nothing is written and no message is shown. The other hooks
 * of the base activity are stubbed out with empty bodies or false or null returns, so this
 * activity loads no data, shows no home button and is not full screen.
 */
package epic.mychart.android.library.customviews

import android.app.Activity
import android.app.DownloadManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.widget.Toast
import com.brivitra.patientengagement.core.utilities.ToastUtil
import epic.mychart.android.library.R
import epic.mychart.android.library.customactivities.TitledMyChartActivity
import epic.mychart.android.library.utilities.AppUtil
import epic.mychart.android.library.utilities.DeviceUtil

abstract class MediaDownloadActivity : TitledMyChartActivity() {

    // Content written to the file the user picked once the picker returns
    @JvmField
    var fileBytes: ByteArray? = null

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Base handling runs first for every request code, before this class checks for its own
        // result.
        super.handleActivityResult(requestCode, resultCode, data)
        if (requestCode == 733 && resultCode == Activity.RESULT_OK) {
            val uri: Uri? = data?.data
            if (uri != null && fileBytes != null) {
                // The file is opened for writing ("w") through the content resolver. The
                // descriptor may be null, and it is passed on to DeviceUtil as is.
                val descriptor: ParcelFileDescriptor? = contentResolver.openFileDescriptor(uri, "w")
                DeviceUtil.writeToFileDescriptor(descriptor, fileBytes)
                ToastUtil.makeText(this,
                        R.string.wp_file_download_success_message, Toast.LENGTH_SHORT).show()
                AppUtil.showNotification(this, getString(R.string.app_name),
                        getString(R.string.wp_file_download_success_message),
                        50001,
                        Intent(DownloadManager.ACTION_VIEW_DOWNLOADS),
                        PendingIntent.FLAG_UPDATE_CURRENT)
            }
        }
    }

    override fun loadData() {}

    override fun shouldShowHomeButton(): Boolean {
        return false
    }

    override fun isFullScreen(): Boolean {
        return false
    }

    override fun acceptsData(data: Any?): Boolean {
        return false
    }

    override fun restoreState(savedInstanceState: Bundle?) {}
    override fun setupViews() {}
    override fun refreshData() {}
    override fun getCustomHeader(): Any? = null

    override fun saveState(outState: Bundle?) {}
}
