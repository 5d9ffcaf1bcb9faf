/*
 * Resolves through InetAddress.getByName, which takes a literal IP or a host name and throws
 * UnknownHostException when it cannot be resolved.
 */
package elroro.timesync2

import java.net.InetAddress
import java.net.UnknownHostException

class DefaultHostResolver : HostResolver {
    @Throws(UnknownHostException::class)
    override fun resolve(host: String): InetAddress = InetAddress.getByName(host)
}
