/*
 * Koin qualifiers of the data layer's two OkHttp clients.
 */
package com.bradavel.praia_sdk_android.dal

import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named

object ClientQualifiers {
    fun primaryClient(): Qualifier = named("primaryClient")

    fun secondaryClient(): Qualifier = named("secondaryClient")
}
