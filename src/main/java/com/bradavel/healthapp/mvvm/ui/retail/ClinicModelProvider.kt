/*
 * Supplies a ClinicModel on demand. Each invoke looks up the component scope from callbacks and
 * scopes, then resolves the type with the optional qualifier and parameters.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.clinicmodel.ClinicModel
import elroro.dialogs.getComponentScope

class ClinicModelProvider(
  private val callbacks: ComponentCallbacks,
  private val scopes: AppScopes,
  private val qualifier: elroro.v00.a?,
  private val parameters: (() -> Any)?
) : (() -> Any) {
  /**
   * Nothing is cached, so each call repeats the lookup.
   */
  override fun invoke(): Any =
    getComponentScope(callbacks, scopes).let { koinScope ->
      koinScope.j(ClinicModel::class, qualifier, parameters)
    }
}
