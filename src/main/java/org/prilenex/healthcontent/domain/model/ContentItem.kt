/*
 * A piece of health content (article, podcast or video) with the categories it belongs to, and a
 * titled group of items as the content screens list them.
 */
package org.prilenex.healthcontent.domain.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ContentItem(
    val uuid: String,
    val name: String,
    val description: String,
    val type: ContentType,
    val contentUrl: String,
    val categories: List<String>,
) : Parcelable

data class ContentSection(val category: Category, val items: List<ContentItem>)
