package elroro.content

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/** The vaccination resources feed (R.string.vaccinations_resources_url): its list of resources. */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ResourcesResponse(val items: List<ResourceItem>? = null)
