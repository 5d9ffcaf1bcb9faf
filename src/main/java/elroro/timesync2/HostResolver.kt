/*
 * Turns a host name into an address through a replaceable resolver.
 */
package elroro.timesync2

import java.net.InetAddress
import java.net.UnknownHostException

interface HostResolver {
    @Throws(UnknownHostException::class)
    fun resolve(host: String): InetAddress
}
