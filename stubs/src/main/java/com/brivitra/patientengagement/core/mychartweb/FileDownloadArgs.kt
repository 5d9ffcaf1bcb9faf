// Stand-in for the patient-portal SDK: a file that a portal page offers for download, as a download-manager request
// (to the public Downloads folder, with the page's user agent).
package com.brivitra.patientengagement.core.mychartweb

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import android.webkit.URLUtil
import com.brivitra.patientengagement.core.session.OrganizationContext

class FileDownloadArgs(val uri: Uri, val userAgent: String?, val contentDisposition: String?, val mimeType: String?, val contentLength: Long) {
    fun getDownloadRequest(context: Context, organizationContext: OrganizationContext?): DownloadManager.Request {
        val fileName = URLUtil.guessFileName(uri.toString(), contentDisposition, mimeType)
        return DownloadManager.Request(uri)
            .setMimeType(mimeType)
            .addRequestHeader("User-Agent", userAgent)
            .addRequestHeader("Cookie", CookieManager.getInstance().getCookie(uri.toString()))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
    }
}
