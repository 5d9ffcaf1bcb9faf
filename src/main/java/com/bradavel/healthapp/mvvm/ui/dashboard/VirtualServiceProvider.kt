package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import org.elroro.services.virtualvisit.VirtualService

class VirtualServiceProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> VirtualService {

    /**
     * Each call passes the stored qualifier and parameters unchanged, null included, so repeated
     * calls repeat the lookup.
     */
    override fun invoke(): VirtualService {
        return elroro.j00.a.a(callbacks).i().l().j(
            VirtualService::class,
            qualifier,
            parameters
        )
    }
}
