/*
 * Pairs each content media kind with the string label held in its type.
 */
package com.bradavel.healthapp.mvvm.ui.vaccination.models

internal enum class ContentMediaType(val type: String) {
    WEB_PAGE("Webpage"),
    VIDEO("Video-YouTube"),
    NONE("")
}
