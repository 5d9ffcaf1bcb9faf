/*
 * Finds a field by name anywhere in a class hierarchy and writes it reflectively, reporting
 * failure as null or false instead of throwing.
 */
package com.bradavel.praia_sdk_android.exts

import android.app.Service
import java.lang.reflect.Field

// A fragile way to dig into objects to manipulate internal Android objects and override core
// behavior.

//region: Fragile Service Access
@Suppress("Deprecation")
internal fun Class<*>.findDeclaredField(name: String): Field? {
    var searchClass: Class<*>? = this

    // getDeclaredField sees only one class, so the search climbs superclasses until the field is
    // found or the root is passed.
    while (searchClass != null) {
        try {
            return searchClass.getDeclaredField(name)
        } catch (ignored: Throwable) {}

        searchClass = searchClass.superclass
    }

    return null
}

/**
 * Replaces this service's base context (`mBase`) with [context] via reflection.
 */
internal fun Service.attachBaseContext(context: Service) {
    setField("mBase", context)
}

@Suppress("Deprecation")
internal fun Any.setField(name: String, value: Any): Boolean {
    val field = this.javaClass.findDeclaredField(name) ?: return false

    try {
        // Making the field accessible lets private fields such as mBase be written; any failure
        // returns false.
        field.isAccessible = true
        field.set(this, value)
        return true
    } catch (ignored: Throwable) {
    }

    return false
}
