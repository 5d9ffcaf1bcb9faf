/*
 * Each invoke passes elroro.cm.a's class, the stored qualifier and the parameters to j on the
 * chain begun by elroro.j00.a.a(callbacks), and returns its result.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks

class VirtualVisitSessionProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> elroro.cm.a {

    override fun invoke(): elroro.cm.a {
        return elroro.j00.a.a(callbacks).i().l().j(
            elroro.cm.a::class,
            qualifier,
            parameters
        )
    }
}
