/*
 * Supplies an AppointmentSummary on demand. Each invoke looks up the component scope for the
 * stored callbacks and scopes, then resolves that type with the optional qualifier and parameters.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.dialogs.getComponentScope
import elroro.summary.AppointmentSummary

class AppointmentSummaryProvider(
  private val callbacks: ComponentCallbacks,
  private val scopes: AppScopes,
  private val qualifier: elroro.v00.a?,
  private val parameters: (() -> Any)?
) : (() -> Any) {
  /**
   * Nothing is cached, so every call repeats the scope lookup.
   */
  override fun invoke(): Any =
    getComponentScope(callbacks, scopes).let { koinScope ->
      koinScope.j(AppointmentSummary::class, qualifier, parameters)
    }
}
