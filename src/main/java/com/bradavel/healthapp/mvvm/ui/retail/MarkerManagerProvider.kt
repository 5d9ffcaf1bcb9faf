/*
 * Supplies a MarkerManager on demand. Each invoke finds the component scope for callbacks and
 * scopes, then resolves that type with the optional qualifier and parameters.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.content.ComponentCallbacks
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.clinics.MarkerManager
import elroro.dialogs.getComponentScope

class MarkerManagerProvider(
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
      koinScope.j(MarkerManager::class, qualifier, parameters)
    }
}
