/*
 * Adds replacing the whole UserInfo and merging extra properties into it.
 */
package elroro.userinfo

import elroro.model.UserInfo

interface UserInfoWriter : UserInfoProvider {
    fun setUserInfo(userInfo: UserInfo)
    fun updateProperties(properties: Map<String, Any?>)
}
