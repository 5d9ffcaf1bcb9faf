/*
 * Read-only access to the current UserInfo, extended by UserInfoWriter for updates.
 */
package elroro.userinfo

import elroro.model.UserInfo

interface UserInfoProvider {
    val userInfo: UserInfo
}
