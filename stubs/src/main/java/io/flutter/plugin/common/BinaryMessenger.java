// Stand-in for the Flutter engine (io.flutter): the messenger that method channels are registered on.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or with null removes) the native handler of a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call towards Dart on a channel; the reply, if any, goes to result. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
