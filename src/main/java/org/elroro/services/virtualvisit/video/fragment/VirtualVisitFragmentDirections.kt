package org.elroro.services.virtualvisit.video.fragment

import elroro.j6.s
import org.elroro.ElroroNavGraphDirections
import org.elroro.services.virtualvisit.video.models.VirtualCarePatient

class VirtualVisitFragmentDirections private constructor() {
    companion object {
        /**
         * Delegates to the graph-level action, so the patient is passed exactly as the graph
         * defines it.
         */
        fun initVVMainFragment(virtualCarePatient: VirtualCarePatient): s =
                ElroroNavGraphDirections.initVVMainFragment(virtualCarePatient)
    }
}
