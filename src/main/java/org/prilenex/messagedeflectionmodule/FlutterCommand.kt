/*
 * Command names MessageDeflectionFlutter sends to, or matches from, the Dart side.
 */
package org.prilenex.messagedeflectionmodule

enum class FlutterCommand(val flutterCommandName: String) {
    Close("close"),
    ShowAuthenticatedMyChartLink("showAuthenticatedMyChartLink"),
    Restart("restart")
}
