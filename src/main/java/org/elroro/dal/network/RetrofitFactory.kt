/*
 * Creates Retrofit service proxies that share one OkHttpClient and, by default, one Jackson
 * ObjectMapper, both taken from Koin. The added call adapter lets service methods return RxJava 3
 * types.
 */
package org.elroro.dal.network

import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.jackson.JacksonConverterFactory
import org.elroro.dal.ElroRoKoinComponent

/**
 * A Retrofit instance factory configured to work with Jackson.
 */
internal object RetrofitFactory : ElroRoKoinComponent {
    /**
     * The client is resolved once on first access and then reused, so Koin must already provide an
     * OkHttpClient by then.
     */
    val client: OkHttpClient by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        {
            getKoin().get<OkHttpClient>()
        }
    )

    val objectMapper: ObjectMapper by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        {
            getKoin().get<ObjectMapper>()
        }
    )

    /**
     * Retrieve a configured [T] instance.
     * [T] is the class we want a configured instance for.
     */
    inline fun <reified T> createInstance(
        baseUrl: String,
        jsonParser: Converter.Factory = JacksonConverterFactory.create(objectMapper)
    ): T {
        // A new Retrofit is built on every call, and Retrofit rejects a baseUrl that does not end
        // in a slash.
        val retrofit = Retrofit.Builder()
            .client(client)
            .baseUrl(baseUrl)
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .addConverterFactory(
                jsonParser
            )
            .build()

        return retrofit.create(T::class.java)
    }
}
