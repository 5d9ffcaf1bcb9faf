/*
 * Describes an interaction that opens a URL in a chosen target, and compares instances only by URL
 * and target.
 */
package apptentive.com.android.feedback.link

import elroro.interaction.Interaction
import elroro.interaction.InteractionType

class NavigateToLinkInteraction(id: String, val url: String, val target: Target) :
    Interaction(id, InteractionType.type) {
    /**
     * Equality and hashCode use only url and target, so two instances with different ids count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigateToLinkInteraction) return false

        if (url != other.url) return false
        if (target != other.target) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url.hashCode()
        result = 31 * result + target.hashCode()
        return result
    }

    override fun toString(): String {
        return "${NavigateToLinkInteraction::class.java.simpleName}(id=$id, url=\"$url\", target=$target)"
    }

    enum class Target {
        /**
         * The constant names are lowercase so that they match the raw string values exactly
         * through valueOf.
         */
        new, self;

        companion object {
            // Unknown or missing values fall back to opening a new target
            fun fromValue(value: String?): Target {
                return try {
                    // valueOf is case-sensitive, so "NEW" throws and the catch turns it into null,
                    // which then becomes new.
                    value?.let { Target.valueOf(value) }
                } catch (e: Exception) {
                    null
                } ?: new
            }
        }
    }


}
