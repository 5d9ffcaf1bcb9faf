/*
 * Answers the Flutter method-channel call getDeviceInfo with one map describing the device: Build
 * identity fields, a nested version map, real display metrics, system feature names, the serial
 * number and an isPhysicalDevice flag from string heuristics. Any other method name is answered
 * with notImplemented. Every value is read when the call arrives and nothing is cached. The
 * injected PackageManager supplies the feature list and the injected WindowManager supplies the
 * display size.
 */
package elroro.device

import android.content.pm.PackageManager
import android.os.Build
import android.util.DisplayMetrics
import android.view.WindowManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

/**
 * Provides information about the device on which the app is running.
 *
 * Mirrors the Android API's provided in [Build].
 */
class DeviceInfoChannel(
    private val packageManager: PackageManager,
    private val windowManager: WindowManager,
) : MethodChannel.MethodCallHandler {

    /**
     * Entries with a null name are dropped before mapping, so the list holds only non-null
     * strings.
     */
    private val systemFeatureNames: List<String>
        get() = packageManager.systemAvailableFeatures.filter { it.name != null }.map { it.name }

    /**
     * @return true if running in emulator, false otherwise.
     */
    private val isEmulator: Boolean
        get() {
            // Checks run in order and the first match returns true; for example BRAND generic_x86
            // with DEVICE generic_x86 passes here, while a generic BRAND with another DEVICE falls
            // through to the next checks.
            val isGenericBrand = Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")
            if (isGenericBrand) return true
            val isGenericFingerprint = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
            if (isGenericFingerprint) return true
            val isEmulatedHardware = Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
            if (isEmulatedHardware) return true
            val isEmulatedModel = Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for x86")
            if (isEmulatedModel) return true
            val isGenymotionEmulator = Build.MANUFACTURER.contains("Genymotion")
            if (isGenymotionEmulator) return true
            // The last check decides the result directly: PRODUCT sdk_gphone_x86 contains sdk and
            // yields true, and a device matching none of the substrings above yields false.
            val isProductEmulator = Build.PRODUCT.contains("sdk") ||
                Build.PRODUCT.contains("vbox86p") || Build.PRODUCT.contains("emulator") || Build.PRODUCT.contains("simulator")
            return isProductEmulator
        }

    /**
     * Covers the deprecated defaultDisplay and Build.SERIAL reads below.
     */
    @Suppress("DEPRECATION")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        if (call.method != "getDeviceInfo") {
            result.notImplemented()
            return
        }
        val deviceInfo: MutableMap<String, Any?> = HashMap()
        deviceInfo["board"] = Build.BOARD
        deviceInfo["bootloader"] = Build.BOOTLOADER
        deviceInfo["brand"] = Build.BRAND
        deviceInfo["device"] = Build.DEVICE
        deviceInfo["display"] = Build.DISPLAY
        deviceInfo["fingerprint"] = Build.FINGERPRINT
        deviceInfo["hardware"] = Build.HARDWARE
        deviceInfo["host"] = Build.HOST
        deviceInfo["id"] = Build.ID
        deviceInfo["manufacturer"] = Build.MANUFACTURER
        deviceInfo["model"] = Build.MODEL
        deviceInfo["product"] = Build.PRODUCT
        // The ABI arrays are turned into lists before being put in the reply map.
        deviceInfo["supported32BitAbis"] = Build.SUPPORTED_32_BIT_ABIS.toList()
        deviceInfo["supported64BitAbis"] = Build.SUPPORTED_64_BIT_ABIS.toList()
        deviceInfo["supportedAbis"] = Build.SUPPORTED_ABIS.toList()
        deviceInfo["tags"] = Build.TAGS
        deviceInfo["type"] = Build.TYPE
        deviceInfo["isPhysicalDevice"] = !isEmulator

        deviceInfo["systemFeatures"] = systemFeatureNames

        val versionInfo: MutableMap<String, Any> = HashMap()
        versionInfo["baseOS"] = Build.VERSION.BASE_OS
        versionInfo["previewSdkInt"] = Build.VERSION.PREVIEW_SDK_INT
        versionInfo["securityPatch"] = Build.VERSION.SECURITY_PATCH
        versionInfo["codename"] = Build.VERSION.CODENAME
        versionInfo["incremental"] = Build.VERSION.INCREMENTAL
        versionInfo["release"] = Build.VERSION.RELEASE
        versionInfo["sdkInt"] = Build.VERSION.SDK_INT

        deviceInfo["version"] = versionInfo

        val displayMetrics = DisplayMetrics()
        // getRealMetrics fills the metrics with the full display size, not reduced by system
        // decorations; the pixel sizes are sent as doubles while the densities stay floats.
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        deviceInfo["displayMetrics"] = hashMapOf(
            "widthPx" to displayMetrics.widthPixels.toDouble(),
            "heightPx" to displayMetrics.heightPixels.toDouble(),
            "xDpi" to displayMetrics.xdpi,
            "yDpi" to displayMetrics.ydpi
        )

        // From O on, getSerial throws SecurityException without the needed permission, and that
        // case is reported as the string unknown instead of failing the call.
        deviceInfo["serialNumber"] = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Build.getSerial()
            } catch (e: SecurityException) {
                "unknown"
            }
        } else {
            Build.SERIAL
        }

        // The reply is sent once, after every field is filled.
        result.success(deviceInfo)
    }
}
