package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Locale

/**
 * Base of request bodies that carry the language the patient uses the app in (ISO 639 code), so
 * the service answers in it.
 */
abstract class Lang {
    @JsonProperty("lang")
    val lang: String = Locale.getDefault().language
}
