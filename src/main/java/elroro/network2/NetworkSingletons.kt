package elroro.network2

import com.fasterxml.jackson.databind.ObjectMapper
import elroro.network.ClientKeys
import okhttp3.OkHttpClient
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Both values are resolved once, on first access and under a lock, so later Koin rebindings are
 * not seen.
 */
object NetworkSingletons : KoinComponent {
    /**
     * A primary [OkHttpClient] for the whole application to use.
     */
    val httpClient: OkHttpClient by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        get<OkHttpClient>(ClientKeys.mainClientKey)
    }

    /**
     * [ObjectMapper] for common serialization and de-serialization of the models.
     */
    val objectMapper: ObjectMapper by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
        get<ObjectMapper>()
    }
}
