/*
 * Hides how UDP sockets and packets are made, so time-sync code can get them from an
 * interchangeable factory.
 */
package elroro.timesync2

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException

interface DatagramSocketFactory {
    @Throws(SocketException::class)
    fun createSocket(): DatagramSocket
    /**
     * The buffer receives incoming bytes; the send variant also carries the target address and
     * port.
     */
    fun createReceivePacket(buffer: ByteArray): DatagramPacket
    fun createSendPacket(buffer: ByteArray, address: InetAddress, port: Int): DatagramPacket
}
