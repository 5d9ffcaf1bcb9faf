/*
 * Event names matched against Dart messages; MessageDeflectionFlutter only sends
 * AccessTokenUpdated outward.
 */
package org.prilenex.messagedeflectionmodule

enum class FlutterEvent(val flutterEventName: String) {
    AccessTokenUpdated("accessTokenUpdated"),
    AccessTokenInvalid("accessTokenInvalid"),
    MessageDeleted("messageDeleted"),
    AccessTokenUndefined("accessTokenUndefined")
}
