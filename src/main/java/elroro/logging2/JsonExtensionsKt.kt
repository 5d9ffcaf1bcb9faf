package elroro.logging2

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import io.flutter.plugin.common.MethodChannel
import java.util.Date

/**
 * Anything other than a JsonObject, including null, arrays and primitives, yields an empty map.
 */
internal fun jsonElementToMap(element: JsonElement?): Map<String, Any?> =
    when (element) {
        is JsonObject -> element.jsonObjectToMap()
        else -> mapOf()
    }

/**
 * Converts a [JsonObject] into a [Map], unwrapping values as needed, as per [unwrapJsonValue].
 */
internal fun JsonObject.jsonObjectToMap(): Map<String, Any?> =
    this.entrySet().fold(mutableMapOf<String, Any?>()) { map, next ->
        map[next.key] = unwrapJsonValue(next.value)
        // The fold must return the same mutable map on every step so that each entry lands in one
        // result.
        map
    }

/**
 * Inspect `value` and try to coerce JSON primitives into their equivalent Kotlin types.
 * Strings, numbers, booleans, etc. come through as [JsonPrimitive], which can be queried
 * to get the un-wrapped value.
 *
 * For any other element, assume type is either [JsonArray], [JsonObject], or [JsonNull]. If [JsonArray], iterate the
 * list and try to coerce individual values. If [JsonObject], turn it into a Map; using unwrapping
 * on each map element as needed. [JsonNull] becomes `null`.
 *
 * This may result in a nested [Collection] and [Map] data structure.
 */
internal fun unwrapJsonValue(value: Any?): Any? {
    return when (value) {
        is JsonNull -> null
        is JsonPrimitive -> when {
            value.isBoolean -> value.asBoolean
            // The Number is kept as Gson returns it, so callers should not assume an Int or a
            // Double.
            value.isNumber -> value.asNumber
            value.isString -> value.asString
            else -> value
        }
        is JsonArray -> value.map { unwrapJsonValue(it) }
        is JsonObject -> value.jsonObjectToMap()
        else -> value
    }
}

/**
 * Sends an error result to an [MethodChannel.Result] for an invalid operation,
 * using the error code `DatadogSdk:InvalidOperation`.
 */
internal fun MethodChannel.Result.sendInvalidOperationError(
    message: String,
    details: Any? = null
) {
    error(
        "DatadogSdk:InvalidOperation",
        message,
        details
    )
}

/**
 * Sends an error result to an [MethodChannel.Result] when a required
 * parameter is not provided to a method call.
 *
 * This is used to signal a contract violation between the flutter and the native side.
 *
 * @param [methodName] The name of the method called
 */
internal fun MethodChannel.Result.sendMissingParameterError(
    methodName: String,
    details: Any? = null
) {
    error(
        "DatadogSdk:ContractViolation",
        "Missing required parameter in call to $methodName",
        details
    )
}

// JSON helpers

fun Iterable<*>.listToJsonArray(): JsonElement {
    val jsonArray = JsonArray()
    // Each element is converted with toJsonElement, so nested lists and maps become nested arrays
    // and objects.
    this.forEach { jsonArray.add(it.toJsonElement()) }
    return jsonArray
}

/**
 * Converts a value into a [JsonElement]. Iterables become arrays, maps become objects,
 * and values of any other unsupported type are stored as their string form.
 */
fun Any?.toJsonElement(): JsonElement {
    // Only the listed types keep a JSON type; a Short or a Char falls to the string branch, and a
    // Date becomes epoch milliseconds.
    return when (this) {
        // Kotlin null and JsonNull both become JsonNull.INSTANCE, so neither is stored as a
        // string.
        null -> JsonNull.INSTANCE
        JsonNull.INSTANCE -> JsonNull.INSTANCE
        is Boolean -> JsonPrimitive(this)
        is Int -> JsonPrimitive(this)
        is Long -> JsonPrimitive(this)
        is Float -> JsonPrimitive(this)
        is Double -> JsonPrimitive(this)
        is String -> JsonPrimitive(this)
        is Date -> JsonPrimitive(this.time)
        is Iterable<*> -> listToJsonArray()
        is Map<*, *> -> mapToJsonObject()
        else -> JsonPrimitive(this.toString())
    }
}

/**
 * Keys use toString, so a null key becomes "null", and keys with equal string forms overwrite one
 * another.
 */
fun Map<*, *>.mapToJsonObject(): JsonObject {
    val jo = JsonObject()
    this.forEach { (key, value) ->
        jo.add(key.toString(), value.toJsonElement())
    }
    return jo
}
