// Stand-in for the patient-portal SDK: its file helpers for a web page's file upload: which choices fit the page's
// accepted types, the user's pick among them (a camera choice asks for the camera permission first), temporary
// files for a photo or video taken, and the intents that take or choose one.
package com.brivitra.patientengagement.core.utilities.file

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.brivitra.patientengagement.core.permissions.PermissionUtil
import java.io.File
import java.io.IOException

class FileUtil {
    /** A screen that lets the user choose a file for a web page's upload. */
    interface FileChooserTypeSelectionListener {
        fun onUserChoseType(type: FileChooserType) {}
        fun onUserCanceledTypeSelection() {}
    }

    companion object {
        @JvmStatic
        fun fileChooserTypesForAllowedMIMETypes(mimeTypes: Array<String>): Set<FileChooserType> {
            val types = mimeTypes.map { it.trim().lowercase() }.filter { it.isNotEmpty() }
            if (types.isEmpty()) return FileChooserType.values().toSet()
            val choices = LinkedHashSet<FileChooserType>()
            if (types.any { it.startsWith("image/") || it == "*/*" }) choices += listOf(FileChooserType.ImageTaker, FileChooserType.ImageChooser)
            if (types.any { it.startsWith("video/") || it == "*/*" }) choices += listOf(FileChooserType.VideoTaker, FileChooserType.VideoChooser)
            choices += FileChooserType.FileChooser
            return choices
        }

        @JvmStatic
        fun <T> getFileChooserTypeSelectionForFragment(fragment: T, types: Set<FileChooserType>)
                where T : Fragment, T : FileChooserTypeSelectionListener {
            val context = fragment.context ?: return fragment.onUserCanceledTypeSelection()
            val choices = types.toList()
            var chosen = false
            AlertDialog.Builder(context)
                .setItems(choices.map { it.name.replace(Regex("([a-z])([A-Z])"), "$1 $2") }.toTypedArray()) { _, which ->
                    chosen = true
                    val type = choices[which]
                    if (type == FileChooserType.ImageTaker || type == FileChooserType.VideoTaker) {
                        PermissionUtil.requestPermissionForFragment(fragment, arrayOf(Manifest.permission.CAMERA), type.value)
                    } else {
                        fragment.onUserChoseType(type)
                    }
                }
                .setOnDismissListener { if (!chosen) fragment.onUserCanceledTypeSelection() }
                .show()
        }

        @JvmStatic
        fun makeTempImageFile(context: Context): Uri? = tempFile(context, ".jpg")

        @JvmStatic
        fun makeTempVideoFile(context: Context): Uri? = tempFile(context, ".mp4")

        private fun tempFile(context: Context, suffix: String): Uri? = try {
            Uri.fromFile(File.createTempFile("upload", suffix, context.cacheDir))
        } catch (e: IOException) {
            null
        }

        @JvmStatic
        fun getImageTakerIntent(output: Uri): Intent =
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)

        @JvmStatic
        fun getVideoTakerIntent(output: Uri): Intent =
            Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)

        @JvmStatic
        fun getImageChooserIntent(mimeTypes: Array<String>?): Intent = chooser("image/*", mimeTypes)

        @JvmStatic
        fun getVideoChooserIntent(mimeTypes: Array<String>?): Intent = chooser("video/*", mimeTypes)

        @JvmStatic
        fun getFileChooserIntent(): Intent = chooser("*/*", null)

        private fun chooser(type: String, mimeTypes: Array<String>?): Intent {
            val intent = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type)
            val accepted = mimeTypes?.filter { it.isNotBlank() }
            if (!accepted.isNullOrEmpty()) intent.putExtra(Intent.EXTRA_MIME_TYPES, accepted.toTypedArray())
            return intent
        }
    }
}
