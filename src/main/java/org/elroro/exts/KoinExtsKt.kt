/*
 * Stores objects in Koin's property map as JSON strings, using the ObjectMapper from Koin, and
 * reads them back. An empty string marks no value. Reading returns null for a property that is
 * missing, empty or unparseable.
 */
package org.elroro.exts

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import org.koin.core.Koin
import org.elroro.services.virtualvisit.models.Conference

internal fun Koin.saveConferenceProperty(conference: Conference?) {
    conference?.let {
        val mapper = this.get<ObjectMapper>()
        val json = mapper.writeValueAsString(it)

        this.setProperty(CONFERENCE_KEY, json)
    } ?: this.setProperty(CONFERENCE_KEY, "")
}

internal fun Koin.getConferenceProperty(): Conference? {
    val json = this.getProperty<String>(CONFERENCE_KEY)
    return if (json.isNullOrEmpty()) {
        null
    } else {
        try {
            val mapper = this.get<ObjectMapper>()
            mapper.readValue(json, object : TypeReference<Conference>() {})
        } catch (ex: Exception) {
            null
        }
    }
}

internal inline fun <reified T> Koin.setPropertyTyped(key: String, objectInstance: T) {
    val mapper = this.get<ObjectMapper>()
    val json = mapper.writeValueAsString(objectInstance)

    this.setProperty(key, json)
}

internal inline fun <reified T> Koin.getPropertyTyped(key: String): T? {
    val json = this.getProperty<String>(key)
    return if (json.isNullOrEmpty()) {
        null
    } else {
        try {
            val mapper = this.get<ObjectMapper>()
            // Because T is reified, the anonymous TypeReference keeps the full type, so generic
            // types such as lists deserialize to their element type.
            mapper.readValue(json, object : TypeReference<T>() {})
        } catch (ex: Exception) {
            null
        }
    }
}

const val CONFERENCE_KEY = "ElroRoSDK_Conference"
