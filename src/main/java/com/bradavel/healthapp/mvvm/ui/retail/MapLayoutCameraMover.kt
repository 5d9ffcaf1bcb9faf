/*
 * Waits for the view's first global layout pass, then fits the fragment's map camera around the
 * given location and the fragment's clinics list.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.location.Location
import android.view.View
import android.view.ViewTreeObserver
import elroro.dialogs.fitCameraToBounds

class MapLayoutCameraMover(
  private val view: View,
  private val fragment: RetailFragment,
  private val location: Location
) : ViewTreeObserver.OnGlobalLayoutListener {
  override fun onGlobalLayout() {
    // Only the first layout pass is needed
    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
    // The listener is already removed, so if no map exists at this point this mover never fits the
    // camera.
    val map = fragment.getGoogleMapOf() ?: return
    map.fitCameraToBounds(location, fragment.getClinicsListOf())
  }
}
