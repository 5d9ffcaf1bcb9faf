/*
 * Keeps the current UserInfo in memory and writes every change through the DataWriter; it starts
 * from an empty UserInfo, not from stored data.
 */
package elroro.userinfo

import elroro.model.UserInfo
import elroro.persistence.DataWriter

internal class UserInfoRepository(
    private val dataWriter: DataWriter<UserInfo>
) : UserInfoWriter {

    private var storedUserInfo = UserInfo()

    override val userInfo: UserInfo
        get() = storedUserInfo

    override fun setUserInfo(userInfo: UserInfo) {
        storeUserInfo(userInfo)
    }

    override fun updateProperties(properties: Map<String, Any?>) {
        val userInfo = storedUserInfo
        storeUserInfo(
            userInfo.copy(
                additionalProperties = userInfo.additionalProperties + properties
            )
        )
    }

    private fun storeUserInfo(userInfo: UserInfo) {
        storedUserInfo = userInfo
        dataWriter.write(userInfo)
    }
}
