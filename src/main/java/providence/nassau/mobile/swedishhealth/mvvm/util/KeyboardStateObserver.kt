/*
 * Detects the soft keyboard showing or hiding by checking each global layout pass of a view
 * against the visible window frame. startListening must run first: it registers a
 * KeyboardLayoutListener and keeps both it and the view's ViewTreeObserver. Once this object is
 * added to a Lifecycle, ON_DESTROY removes the listener and clears both references.
 */
package providence.nassau.mobile.swedishhealth.mvvm.util

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class KeyboardStateObserver : LifecycleObserver {
  private var viewTreeObserver: ViewTreeObserver? = null
  private var globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null

  interface KeyboardStateListener {
    fun onVisibilityChanged(visible: Boolean)
  }

  class KeyboardLayoutListener(
    private val view: View,
    private val listener: KeyboardStateListener
  ) : ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Starting at -1 makes the first layout pass always report, since a measured height is never
     * negative.
     */
    private var previousHeight = -1
    override fun onGlobalLayout() {
      val rect = Rect()
      view.getWindowVisibleDisplayFrame(rect)
      val screenHeight = view.rootView.height
      // For example, a 2000-pixel root with a visible frame ending at 1200 gives 800, above the
      // 300 threshold, so the keyboard counts as visible.
      val keyboardHeight = screenHeight - rect.bottom
      // The keyboard counts as shown when it covers more than 15% of the root view
      val keyboardVisible = keyboardHeight > screenHeight * 0.15

      // Any height change reports, so a keyboard resizing while open sends true again; an
      // unchanged height sends nothing.
      if (keyboardHeight != previousHeight) {
        this.listener.onVisibilityChanged(keyboardVisible)
      }
      previousHeight = keyboardHeight
    }
  }

  fun startListening(parentView: View, listener: KeyboardStateListener) {
    viewTreeObserver = parentView.viewTreeObserver
    KeyboardLayoutListener(parentView, listener).also {
      globalLayoutListener = it
      viewTreeObserver?.addOnGlobalLayoutListener(it)
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  fun removeKeyboardStateListener() {
    viewTreeObserver?.let {
      // Removal is attempted only on a live observer, since a dead ViewTreeObserver must not be
      // used.
      if (it.isAlive) {
        globalLayoutListener?.let { listener ->
          it.removeOnGlobalLayoutListener(listener)
        }
      }
    }
    viewTreeObserver = null
    globalLayoutListener = null
  }
}
