/*
 * Payload of the ClearAuthUrlHostsConfig JSON flag, for example {"hosts": ["https://verify.example"]}:
 * the URL prefixes of the identity-verification pages that may use the camera. The build has no
 * serialization compiler plugin, so the companion supplies the serializer by hand.
 */
package com.bradavel.praia_sdk_android.ui.mychart.activation.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

class ClearAuthUrlHostsConfig(private val hosts: List<String> = emptyList()) {

    fun getHosts(): List<String> = hosts

    companion object : KSerializer<ClearAuthUrlHostsConfig> {
        fun serializer(): KSerializer<ClearAuthUrlHostsConfig> = this

        override val descriptor: SerialDescriptor = JsonElement.serializer().descriptor

        override fun deserialize(decoder: Decoder): ClearAuthUrlHostsConfig {
            val json = (decoder as JsonDecoder).decodeJsonElement() as JsonObject
            val hosts = json["hosts"]?.jsonArray?.map { it.jsonPrimitive.content } ?: emptyList()
            return ClearAuthUrlHostsConfig(hosts)
        }

        override fun serialize(encoder: Encoder, value: ClearAuthUrlHostsConfig) {
            (encoder as JsonEncoder).encodeJsonElement(
                JsonObject(mapOf("hosts" to JsonArray(value.hosts.map { JsonPrimitive(it) })))
            )
        }
    }
}
