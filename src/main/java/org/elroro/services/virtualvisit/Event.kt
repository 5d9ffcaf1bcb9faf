package org.elroro.services.virtualvisit

/**
 * Used as a wrapper for data that represents an event.
 */
open class Event<out T>(private val content: T) {

    /**
     * Returns the content and prevents its use again.
     */
    @Suppress("unused")
    fun getContentIfNotHandled(): T? {
        // The first call returns the content and marks it handled; later calls return null, the
        // same as null content would.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    @Suppress("unused")
    fun peekContent(): T = content

    /**
     * Whether or not this event has been handled.
     */
    var hasBeenHandled = false
        /**
         * Set only by getContentIfNotHandled, and never reset.
         */
        private set
}
