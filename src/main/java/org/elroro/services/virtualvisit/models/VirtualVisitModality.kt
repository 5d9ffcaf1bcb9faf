package org.elroro.services.virtualvisit.models

/**
 * How a virtual visit takes place, as the visit service names it (`type`).
 */
enum class VirtualVisitModality(val type: String) {
    Video("video"),
    Phone("phone");

    companion object {
        /** The modality of a service value, ignoring case; null for an unknown or missing one. */
        fun mapFrom(type: String?): VirtualVisitModality? = values().firstOrNull { it.type.equals(type, true) }
    }
}
