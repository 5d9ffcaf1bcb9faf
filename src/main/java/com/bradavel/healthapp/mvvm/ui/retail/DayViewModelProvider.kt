/*
 * Supplies a DayViewModel on demand. Each invoke looks up the component scope from callbacks and
 * scopes, then resolves the type with the optional qualifier and parameters.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.dialogs.getComponentScope
import elroro.daypicker.DayViewModel

class DayViewModelProvider(
  private val callbacks: ComponentCallbacks,
  private val scopes: AppScopes,
  private val qualifier: elroro.v00.a?,
  private val parameters: (() -> Any)?
) : (() -> Any) {
  /**
   * Nothing is cached, so every call repeats the lookup.
   */
  override fun invoke(): Any =
    getComponentScope(callbacks, scopes).let { koinScope ->
      koinScope.j(DayViewModel::class, qualifier, parameters)
    }
}
