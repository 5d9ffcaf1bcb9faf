/*
 * Parses a JSON string into a UserInfo and returns null instead of throwing when parsing fails
 * with a JsonParseException.
 */
package elroro.userinfo

import com.datadog.android.v2.api.InternalLogger
import com.google.gson.JsonParseException
import elroro.model.UserInfo
import elroro.persistence.Deserializer
import java.util.Locale

internal class UserInfoDeserializer(private val internalLogger: InternalLogger) : Deserializer<String, UserInfo> {
    override fun deserialize(model: String): UserInfo? {
        return try {
            UserInfo.fromJson(model)
        } catch (e: JsonParseException) {
            // The failure is logged at ERROR level to maintainers and telemetry, including the raw
            // input; other exception types are not caught here.
            internalLogger.log(
                InternalLogger.Level.ERROR,
                listOf(InternalLogger.Target.MAINTAINER, InternalLogger.Target.TELEMETRY),
                "Error while trying to deserialize the serialized UserInfo: %s".format(Locale.US, model),
                e
            )
            null
        }
    }
}
