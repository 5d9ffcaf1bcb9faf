/*
 * Holds one nullable Service that callers set and read; it starts null.
 */
package elroro.koin

import elroro.service.Service

class ServiceHolder : elroro.o00.a {
    var service: Service? = null

    companion object
}
