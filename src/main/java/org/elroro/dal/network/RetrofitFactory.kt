package org.elroro.dal.network

import com.fasterxml.jackson.databind.ObjectMapper
import elroro.j10.f
import elroro.j10.t
import elroro.k10.g
import elroro.m10.a
import elroro.zu.z
import org.elroro.dal.ElroRoKoinComponent

/**
 * A Retrofit instance factory configured to work with Jackson.
 */
internal object RetrofitFactory : ElroRoKoinComponent {
    /**
     * Resolved once on first use and then shared by every instance this factory creates; a later
     * Koin rebinding is not picked up.
     */
    val client: z by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        {
            getKoin().i().l().j<z>()
        }
    )

    val objectMapper: ObjectMapper by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED,
        {
            getKoin().i().l().j<ObjectMapper>()
        }
    )

    /**
     * Retrieve a configured [T] instance.
     * [T] is the class we want a configured instance for.
     */
    inline fun <reified T> createInstance(
        baseUrl: String,
        jsonParser: f.a = a.f(objectMapper)
    ): T {
        // A fresh builder per call, but every instance shares the same client and, by default, the
        // same objectMapper.
        val retrofit = t.b()
            .g(client)
            .d(baseUrl)
            .a(g.d())
            .b(
                jsonParser
            )
            .e()

        return retrofit.b(T::class.java)
    }
}
