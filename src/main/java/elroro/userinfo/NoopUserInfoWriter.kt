/*
 * Discards every write and always reports a freshly constructed default UserInfo.
 */
package elroro.userinfo

import elroro.model.UserInfo

internal class NoopUserInfoWriter : UserInfoWriter {

    override fun setUserInfo(userInfo: UserInfo) {
        // no-op
    }

    override fun updateProperties(properties: Map<String, Any?>) {
        // no-op
    }

    override val userInfo: UserInfo
        get() = UserInfo()
}
