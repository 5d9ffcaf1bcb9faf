/*
 * Tracks whether the soft keyboard is shown for a view by attaching a global layout listener to
 * that view's tree observer. addKeyboardStateListener stores both; removeKeyboardStateListener,
 * marked for ON_DESTROY, detaches the listener and clears them.
 */
package com.bradavel.healthapp.mvvm.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.OnLifecycleEvent
import elroro.lifecycle.LifecycleObserver

class KeyboardState : LifecycleObserver {

  private var layoutListener: KeyboardLayoutListener? = null

  private var viewTreeObserver: ViewTreeObserver? = null

  fun addKeyboardStateListener(view: View, stateListener: StateListener) {
    viewTreeObserver = view.viewTreeObserver
    layoutListener = KeyboardLayoutListener(view, stateListener)?.also { listener ->
      viewTreeObserver?.addOnGlobalLayoutListener(listener)
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun removeKeyboardStateListener() {
    viewTreeObserver?.run {
      // The listener is removed only while the observer is still alive, but both fields are
      // cleared either way.
      if (isAlive) {
        layoutListener?.let { removeOnGlobalLayoutListener(it) }
      }
    }

    layoutListener = null
    viewTreeObserver = null
  }

  interface StateListener {
    fun onStateChanged(isVisible: Boolean)
  }

  class KeyboardLayoutListener(
    private val view: View,
    private val listener: StateListener
  ) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Starting at -1 makes the first layout pass report a state unless the gap happens to be -1.
     */
    private var previousHeightDiff: Int = -1

    override fun onGlobalLayout() {
      val r = Rect()
      view.getWindowVisibleDisplayFrame(r)
      val rootHeight = view.rootView.height
      // Example: root height 2000 and frame bottom 1200 give 800, above 300 (15%), so visible.
      val heightDiff = rootHeight - r.bottom
      // The keyboard counts as shown when it covers more than 15% of the root view
      val isVisible = heightDiff > rootHeight * 0.15

      // A change in the gap alone notifies, so a keyboard resize can report the same visibility
      // twice.
      if (heightDiff != previousHeightDiff) {
        listener.onStateChanged(isVisible)
        previousHeightDiff = heightDiff
      }
    }
  }
}
