// Stand-in for the patient-portal SDK: its device helpers (writing downloaded bytes to a file the user picked).
package epic.mychart.android.library.utilities

import android.os.ParcelFileDescriptor
import java.io.FileOutputStream

object DeviceUtil {
    /** Writes [bytes] to the open file and closes it; nothing happens without both. */
    @JvmStatic
    fun writeToFileDescriptor(descriptor: ParcelFileDescriptor?, bytes: ByteArray?) {
        if (descriptor == null || bytes == null) return
        descriptor.use { FileOutputStream(it.fileDescriptor).use { out -> out.write(bytes) } }
    }
}
