package elroro.network2

import com.fasterxml.jackson.databind.ObjectMapper
import elroro.network.ClientKeys
import elroro.zu.z

/**
 * Both values are resolved once, on first access and under a lock, so later Koin rebindings are
 * not seen.
 */
object NetworkSingletons : elroro.o00.a {
    /**
     * A primary [z] for the whole application to use.
     */
    val httpClient: z by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j<z>(z::class, ClientKeys.mainClientKey, null)
    }

    /**
     * [ObjectMapper] for common serialization and de-serialization of the models.
     */
    val objectMapper: ObjectMapper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().i().l().j<ObjectMapper>(ObjectMapper::class, null, null)
    }
}
