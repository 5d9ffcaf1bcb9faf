/*
 * Creates plain java.net UDP sockets and packets, with no extra settings.
 */
package elroro.timesync2

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketException

class DefaultDatagramSocketFactory : DatagramSocketFactory {
    @Throws(SocketException::class)
    override fun createSocket(): DatagramSocket {
        // The no-argument constructor binds to any free local port and address.
        return DatagramSocket()
    }

    override fun createReceivePacket(buffer: ByteArray): DatagramPacket {
        return DatagramPacket(buffer, buffer.size)
    }

    override fun createSendPacket(
        buffer: ByteArray,
        address: InetAddress,
        port: Int
    ): DatagramPacket {
        // Packet length equals buffer.size, so the whole array is sent; the receive packet
        // likewise accepts up to the full buffer.
        return DatagramPacket(buffer, buffer.size, address, port)
    }
}
