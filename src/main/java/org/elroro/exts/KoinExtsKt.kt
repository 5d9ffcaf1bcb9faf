package org.elroro.exts

import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import elroro.n00.a
import org.elroro.services.virtualvisit.models.Conference

/**
 * A null conference is stored as an empty string, which getConferenceProperty reads back as null.
 */
internal fun a.saveConferenceProperty(conference: Conference?) {
    conference?.let {
        val mapper = this.i().l().j<ObjectMapper>()
        val json = mapper.writeValueAsString(it)

        this.l(CONFERENCE_KEY, json)
    } ?: this.l(CONFERENCE_KEY, "")
}

internal fun a.getConferenceProperty(): Conference? {
    val json = this.g<String>(CONFERENCE_KEY)
    return if (json.isNullOrEmpty()) {
        null
    } else {
        try {
            val mapper = this.i().l().j<ObjectMapper>()
            mapper.readValue(json, object : TypeReference<Conference>() {})
        } catch (ex: Exception) {
            null
        }
    }
}

internal inline fun <reified T> a.setPropertyTyped(key: String, objectInstance: T) {
    val mapper = this.i().l().j<ObjectMapper>()
    val json = mapper.writeValueAsString(objectInstance)

    this.l(key, json)
}

/**
 * Same rules as getConferenceProperty: a missing, empty or unparseable value all give null.
 */
internal inline fun <reified T> a.getPropertyTyped(key: String): T? {
    val json = this.g<String>(key)
    return if (json.isNullOrEmpty()) {
        null
    } else {
        try {
            val mapper = this.i().l().j<ObjectMapper>()
            mapper.readValue(json, object : TypeReference<T>() {})
        } catch (ex: Exception) {
            null
        }
    }
}

const val CONFERENCE_KEY = "ElroRoSDK_Conference"
