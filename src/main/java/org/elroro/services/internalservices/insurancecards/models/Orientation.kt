package org.elroro.services.internalservices.insurancecards.models

/**
 * Which side of an insurance card an uploaded image shows, as the upload's `orientation` part.
 */
enum class Orientation(val value: String) {
    FRONT("front"),
    BACK("back")
}
