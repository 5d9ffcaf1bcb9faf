package org.elroro.services.practices

import elroro.gs.p
import elroro.n10.f
import elroro.n10.k
import elroro.n10.s

import org.elroro.services.virtualvisit.models.VirtualPractice

interface PracticeContract {
    /**
     * The practiceId argument fills the {practiceId} placeholder in this path.
     */
    @f("/api/9/practices/{practiceId}")
    @k("noAuthHeader: true")
    @JvmSuppressWildcards
    fun getVirtualPractice(@s("practiceId") practiceId: String): p<VirtualPractice>
}
