/*
 * Names the host activity that guards the app behind the lock screen; deep-link entry activities
 * forward their intent to it.
 */
package com.bradavel.praia_sdk_android.util.autolock

interface AutoLockManager {
    fun lockActivityClass(): Class<*>
}
