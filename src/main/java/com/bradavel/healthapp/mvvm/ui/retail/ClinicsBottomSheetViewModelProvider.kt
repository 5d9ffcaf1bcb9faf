/*
 * Supplies a ClinicsBottomSheetViewModel on demand. Each invoke finds the component scope for
 * callbacks and scopes and resolves that type with the optional qualifier and parameters.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.clinics.ClinicsBottomSheetViewModel
import elroro.dialogs.getComponentScope

class ClinicsBottomSheetViewModelProvider(
  private val callbacks: ComponentCallbacks,
  private val scopes: AppScopes,
  private val qualifier: elroro.v00.a?,
  private val parameters: (() -> Any)?
) : (() -> Any) {
  /**
   * Nothing is kept between calls, so every invoke repeats the lookup.
   */
  override fun invoke(): Any =
    getComponentScope(callbacks, scopes).let { koinScope ->
      koinScope.j(ClinicsBottomSheetViewModel::class, qualifier, parameters)
    }
}
