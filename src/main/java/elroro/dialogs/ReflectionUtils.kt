package elroro.dialogs

import android.annotation.SuppressLint
import android.app.Service
import java.lang.reflect.Field

@SuppressLint("SoonBlockedPrivateApi")
internal fun Class<*>.findDeclaredField(name: String): Field? {
    // getDeclaredField only sees fields the class itself declares, so the search climbs the
    // superclasses. It returns null after Object.
    var clazz: Class<*> = this
    while (true) {
        try {
            return clazz.getDeclaredField(name)
        } catch (ex: Throwable) {
            clazz = clazz.superclass ?: return null
        }
    }
}

/**
 * Replaces this service's base context with [context] via reflection.
 */
internal fun <T : Service> T.attachBaseContext(context: T) {
    // The field search climbs to ContextWrapper, which declares mBase.
    setFieldValue("mBase", context)
}

/**
 * Attempts to set the value of this object's field named [name] to [newValue]. Returns true if
 * successful. Fails silently.
 */
internal fun Any.setFieldValue(name: String, newValue: Any): Boolean {
    // Returns false when no class in the hierarchy declares the field, or when setting it throws,
    // for example on a type mismatch.
    val field: Field = this::class.java.findDeclaredField(name) ?: return false
    return try {
        // Make sure that non-public fields can still be set on.
        field.isAccessible = true
        field[this] = newValue
        true
    } catch (ignore: Throwable) {
        false
    }
}
