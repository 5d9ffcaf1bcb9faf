// Stand-in for the app's Flutter module (io.flutter.plugins): the generated message bindings of the
// message-deflection feature (events and commands in both directions over the engine's messenger).
package io.flutter.plugins;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.List;

public class bindings {
    private static final String PREFIX = "dev.flutter.pigeon.";

    public interface Reply<T> {
        void reply(T reply);
    }

    private static MethodChannel.Result replyTo(final Reply<Void> callback) {
        return new MethodChannel.Result() {
            @Override public void success(Object result) { callback.reply(null); }
            @Override public void error(String code, String message, Object details) { callback.reply(null); }
            @Override public void notImplemented() { callback.reply(null); }
        };
    }

    private static Object arg(MethodCall call, int index) {
        return call.arguments instanceof List && ((List<?>) call.arguments).size() > index ? ((List<?>) call.arguments).get(index) : null;
    }

    public static class NativeToFlutterEvent {
        private final BinaryMessenger messenger;

        public NativeToFlutterEvent(BinaryMessenger messenger) {
            this.messenger = messenger;
        }

        /**
         * Pigeon-generated code sends encoded lists over a BasicMessageChannel; this stub instead
         * sends a MethodCall whose arguments are the unencoded list.
         */
        public void nativeToFlutterEvent(String eventName, Object payload, Reply<Void> callback) {
            messenger.send(PREFIX + "NativeToFlutterEvent.nativeToFlutterEvent",
                    new MethodCall("nativeToFlutterEvent", java.util.Arrays.asList(eventName, payload)), replyTo(callback));
        }
    }

    public static class NativeToFlutterCommand {
        private final BinaryMessenger messenger;

        public NativeToFlutterCommand(BinaryMessenger messenger) {
            this.messenger = messenger;
        }

        public void nativeToFlutterCommand(String commandName, Object payload, Reply<Void> callback) {
            messenger.send(PREFIX + "NativeToFlutterCommand.nativeToFlutterCommand",
                    new MethodCall("nativeToFlutterCommand", java.util.Arrays.asList(commandName, payload)), replyTo(callback));
        }
    }

    public interface FlutterToNativeEvent {
        void addNativeToFlutterEventListener(String eventName);

        void flutterToNativeEvent(String eventName, Object payload);

        /**
         * Unlike pigeon-generated setup, which catches an exception thrown by the api and replies
         * with it as an error, these handlers let it propagate and send no reply.
         */
        static void setup(BinaryMessenger messenger, FlutterToNativeEvent api) {
            messenger.setMethodCallHandler(PREFIX + "FlutterToNativeEvent.addNativeToFlutterEventListener", api == null ? null :
                    (call, result) -> { api.addNativeToFlutterEventListener((String) arg(call, 0)); result.success(null); });
            messenger.setMethodCallHandler(PREFIX + "FlutterToNativeEvent.flutterToNativeEvent", api == null ? null :
                    (call, result) -> { api.flutterToNativeEvent((String) arg(call, 0), arg(call, 1)); result.success(null); });
        }
    }

    public interface FlutterToNativeCommand {
        void flutterToNativeCommand(String commandName, Object payload);

        static void setup(BinaryMessenger messenger, FlutterToNativeCommand api) {
            messenger.setMethodCallHandler(PREFIX + "FlutterToNativeCommand.flutterToNativeCommand", api == null ? null :
                    (call, result) -> { api.flutterToNativeCommand((String) arg(call, 0), arg(call, 1)); result.success(null); });
        }
    }
}
