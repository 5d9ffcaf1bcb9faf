package elroro.content

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * One resource of the vaccination resources feed: a web page or a video (type, see
 * ContentMediaType), with its picture (media) and, for a small tile, the link it shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResourceItem(
    val id: String? = null,
    val type: String? = null,
    val category: String? = null,
    val heading: String? = null,
    val title: String? = null,
    val url: String? = null,
    val videoUrl: String? = null,
    val link: Link? = null,
    val media: Media? = null
) {
    /** The link a small tile shows: its text and where its picture is. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Link(val text: String? = null, val url: String? = null)

    /** The resource's picture and its thumbnail. */
    @JsonIgnoreProperties(ignoreUnknown = true)
    data class Media(val url: String? = null, val thumbnail: String? = null)
}
