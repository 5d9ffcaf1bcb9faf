package epic.mychart.android.library.googlefit

import android.content.Context

import com.brivitra.patientengagement.core.utilities.DateUtil
import com.brivitra.patientengagement.core.utilities.file.FileUtil

import elroro.du.c

import epic.mychart.android.library.R
import epic.mychart.android.library.customobjects.MyChartManager
import epic.mychart.android.library.trackmyhealth.FlowsheetDataType
import epic.mychart.android.library.utilities.AppUtil
import epic.mychart.android.library.utilities.PreferenceUtil

import java.io.BufferedWriter
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.util.Calendar

/**
 * The logger to save messages related to Google fit into a file
 */
object GoogleFitLogger {
    /**
     * Logs the integration failed and the reset occurred due to reauthentication error
     *
     * @param context  the context
     * @param e        the exception
     */
    @JvmStatic
    fun logReauthenticationError(context: Context, e: Exception) {
        // Need to reset all the settings & permission for Google Fit
        GoogleFitSessionReset(context).reset()
        // The reset above runs whether or not logging is on; the flag only picks between the debug
        // message plus file entry and the plain notice.
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_reauthentication_debug_message,
                e.toString())
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        } else {
            // Notify the user about the re-authentication
            val message = context.getString(R.string.wp_google_fit_reauthentication_message)
            AppUtil.showMessage(context, message)
        }
    }

    /**
     * Logs the connection failure
     *
     * @param context  the context
     * @param e        the exception
     */
    @JvmStatic
    fun logConnectionFailed(context: Context, e: Exception) {
        // With the log preference off, this and the other log methods below show and write
        // nothing.
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_connection_failed_debug_message,
                e.toString())
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        }
    }

    /**
     * Logs the initial failure
     *
     * @param context  the context
     * @param e        the exception
     */
    @JvmStatic
    fun logInitialFailure(context: Context, e: Exception) {
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_initial_fail_debug_message,
                e.toString())
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        }
    }

    /**
     * Logs a successful sync that returned data.
     *
     * @param context  the context
     */
    @JvmStatic
    fun logSyncSuccessWithData(context: Context) {
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_sync_success_with_data_debug_message)
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        }
    }

    /**
     * Logs that the Epic file failed
     *
     * @param context  the context
     */
    @JvmStatic
    fun logEpicFileFailed(context: Context) {
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_epic_file_failed_debug_message)
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        }
    }

    /**
     * Logs a successful sync without data.
     *
     * @param context  the context
     */
    @JvmStatic
    fun logSyncSuccessNoData(context: Context) {
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_sync_success_no_data_debug_message)
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        }
    }

    /**
     * Logs that the Epic file sync was disconnected.
     *
     * @param context  the context
     */
    @JvmStatic
    fun logEpicFileDisconnected(context: Context) {
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_epic_file_disconnected_debug_message)
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        }
    }

    /**
     * Logs the sync error to file.
     *
     * @param context  the context
     * @param row      the row in which sync error occurred
     * @param e        the exception
     */
    @JvmStatic
    fun logSyncError(context: Context, row: FlowsheetDataType, e: Exception) {
        if (PreferenceUtil.isEnabled(MyChartManager.sPrefKeyGFitLogs)) {
            val message = context.getString(R.string.wp_google_fit_sync_error_debug_message,
                row.name, e.toString())
            AppUtil.showDebugMessage(context, message)
            writeLogFile(context, message)
        }
    }

    /**
     * Appends a timestamped line to the Google Fit log file.
     *
     * @param context   the context
     * @param message   the line to write
     */
    @JvmStatic
    fun writeLogFile(context: Context, message: String) {
        // Callers gate this on the log preference; writeLogFile itself writes whenever it is
        // called.
        val dir = FileUtil.FileType.MYCHART_EXTERNAL_PERMANENT.getPath(context)
        val file = File(dir, "GoogleFitLogs.txt")
        // The directory must exist before FileOutputStream opens the file. A false result from
        // mkdirs, as when the directory is already there, is ignored.
        dir.mkdirs()
        val calendar = Calendar.getInstance()
        // The timestamp uses the device's current time zone.
        val timestamp: String = DateUtil.getDateString(calendar.time,
            DateUtil.DateFormatStyle.MEDIUM_MONTH_DATE_YEAR_HOURS_MINUTES_SECONDS, calendar.timeZone)
        // Append mode keeps earlier entries, so the file grows with each call and is never
        // truncated here. I/O failures are not caught and reach the caller.
        val stream = FileOutputStream(file, true)
        // Closing the outer writers also closes this stream.
        OutputStreamWriter(stream, c.b).use { writer ->
            BufferedWriter( /*out=*/writer, /*sz=*/8192).use { out ->
                out.write("$timestamp : $message")
                // Each entry ends with the platform line separator, one entry per line.
                out.newLine()
            }
        }
    }
}
