/*
 * Returns SecuredPreferences on every call from elroro.j00.a.a(callbacks).i().l().j, handing over
 * the class, qualifier and parameters exactly as they were given.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.content.ComponentCallbacks
import elroro.v00.a
import org.elroro.dal.cache.SecuredPreferences

class SecuredPreferencesProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: a?,
    private val parameters: (() -> Nothing)?
) : () -> SecuredPreferences {
    override fun invoke(): SecuredPreferences =
        elroro.j00.a.a(callbacks).i().l().j(SecuredPreferences::class, qualifier, parameters)
}
