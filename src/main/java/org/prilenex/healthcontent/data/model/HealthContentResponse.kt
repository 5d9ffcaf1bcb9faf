/*
 * The health content payload (health-content-payload.json): its version (epoch millis of its
 * publication), the interest categories, the content items and the notifications.
 */
package org.prilenex.healthcontent.data.model

import org.prilenex.healthcontent.domain.model.Category
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.domain.model.ContentType
import org.prilenex.healthcontent.domain.model.HealthContentNotification

data class HealthContentResponse(
    val version: Long = 0,
    val categories: List<Category> = emptyList(),
    val contents: List<ContentPayload> = emptyList(),
    val notifications: List<HealthContentNotification> = emptyList(),
)

/** A content item as the payload writes it; type is free text ("article", "podcast", "video"). */
data class ContentPayload(
    val uuid: String,
    val name: String,
    val description: String? = null,
    val type: String? = null,
    val url: String,
    val categories: List<String>? = null,
) {
    fun toContentItem() = ContentItem(
        uuid = uuid,
        name = name,
        description = description.orEmpty(),
        type = ContentType.fromValue(type.orEmpty()),
        contentUrl = url,
        categories = categories.orEmpty(),
    )
}
