/*
 * Each invoke passes elroro.eo.d's class, the stored qualifier and the parameters to j on the
 * chain begun by elroro.j00.a.a(callbacks), and returns its result.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks

class PatientRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: elroro.v00.a?,
    private val parameters: (() -> Any?)?
) : () -> elroro.eo.d {

    override fun invoke(): elroro.eo.d {
        return elroro.j00.a.a(callbacks).i().l().j(
            elroro.eo.d::class,
            qualifier,
            parameters
        )
    }
}
