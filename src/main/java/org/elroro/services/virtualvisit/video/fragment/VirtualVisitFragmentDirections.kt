/*
 * Exposes a single navigation action to the VV main fragment by delegating to the graph-wide
 * ElroroNavGraphDirections with the given patient.
 */
package org.elroro.services.virtualvisit.video.fragment

import androidx.navigation.NavDirections
import org.elroro.ElroroNavGraphDirections
import org.elroro.services.virtualvisit.video.models.VirtualCarePatient

class VirtualVisitFragmentDirections private constructor() {
    companion object {
        fun initVVMainFragment(virtualCarePatient: VirtualCarePatient): NavDirections =
                ElroroNavGraphDirections.initVVMainFragment(virtualCarePatient)
    }
}
