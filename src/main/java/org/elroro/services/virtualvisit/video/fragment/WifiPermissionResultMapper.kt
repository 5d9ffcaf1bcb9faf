/*
 * Turns a permission result into e. When the permission is granted it returns a.h(); otherwise it
 * throws NeedPermissionError naming ACCESS_FINE_LOCATION.
 */
package org.elroro.services.virtualvisit.video.fragment

import android.Manifest
import elroro.gs.a
import elroro.gs.e
import org.elroro.services.virtualvisit.errors.NeedPermissionError

internal object WifiPermissionResultMapper : (Boolean) -> e {
    override fun invoke(granted: Boolean): e =
        if (granted) a.h() else throw NeedPermissionError(Manifest.permission.ACCESS_FINE_LOCATION)
}
