/*
 * Hands out the data layer's shared primary OkHttp client and JSON ObjectMapper from the SDK's
 * Koin container, for Retrofit services built outside the data layer.
 */
package com.bradavel.praia_sdk_android.dal.network

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.ClientQualifiers
import com.fasterxml.jackson.databind.ObjectMapper
import okhttp3.OkHttpClient

object NetworkProvider {
    fun client(): OkHttpClient = KoinManager.getKoin().get(ClientQualifiers.primaryClient())

    fun objectMapper(): ObjectMapper = KoinManager.getKoin().get()
}
