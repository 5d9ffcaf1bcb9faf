// Stand-in for the patient-portal SDK (epic.mychart.android.library): an entry of the portal's audit log.
package epic.mychart.android.library.general

class AuditLogItem(val logType: LogType, val commandActionType: CommandActionType, val description: String) {
    enum class LogType { DrivingDirections }

    enum class CommandActionType { Get }
}
