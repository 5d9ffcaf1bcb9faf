/*
 * Turns a UserInfo into JSON text taken from its toJson object form.
 */
package elroro.userinfo

import elroro.model.UserInfo
import elroro.persistence.Serializer

internal class UserInfoSerializer : Serializer<UserInfo> {
    override fun serialize(model: UserInfo) = model.toJson().asJsonObject.toString()
}
