/*
 * Enum with one constant, whose mutable id is shared by every use of that constant; withId sets it
 * and returns the constant.
 */
package com.brivitra.patientengagement.core.deeplink

enum class DeepLinkContext {
    PushNotification {
        override var id: String? = null
        override fun withId(id: String): DeepLinkContext { this.id = id; return this }
    };

    abstract var id: String?
    abstract fun withId(id: String): DeepLinkContext
}
