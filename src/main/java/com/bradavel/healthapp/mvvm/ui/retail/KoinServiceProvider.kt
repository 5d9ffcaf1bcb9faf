/*
 * Supplies an UrgentCareClinicRepository on each invoke. It reaches it through callbacks.a() and
 * the chained i().l() calls, passing the optional qualifier and parameters, and takes no
 * AppScopes.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import elroro.j00.a
import elroro.urgentcare.UrgentCareClinicRepository

class KoinServiceProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: elroro.v00.a?,
  private val parameters: (() -> Any)?
) : (() -> Any) {
  override fun invoke(): Any =
    callbacks.a().let { koin -> koin.i().l().j(UrgentCareClinicRepository::class, qualifier, parameters) }
}
