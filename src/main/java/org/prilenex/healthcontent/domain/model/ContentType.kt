/*
 * Maps content-type strings from data onto a fixed set of kinds, with OTHER for anything
 * unrecognised.
 */
package org.prilenex.healthcontent.domain.model

import org.prilenex.coreui.extensions.formatName

/**
 * Enum class representing the type of content.
 *
 * @property identifier The string identifier of the content type.
 */
enum class ContentType(private val identifier: String) {
    ARTICLE("article"),
    PODCAST("podcast"),
    VIDEO("video"),
    OTHER("other");

    companion object {
        /**
         * Get [ContentType] from the given string value.
         *
         * @param value The string value to convert.
         * @return The corresponding [ContentType], or [OTHER] if not found.
         */
        fun fromValue(value: String): ContentType {
            // Matches on the identifier without regard to case: "Video" gives VIDEO, while "audio"
            // or an empty string gives OTHER.
            return entries.find { it.identifier.equals(value, ignoreCase = true) } ?: OTHER
        }
    }

    /**
     * Display text is derived from the constant's name, such as PODCAST, not from its lowercase
     * identifier.
     */
    override fun toString(): String {
        return this.name.formatName()
    }

}
