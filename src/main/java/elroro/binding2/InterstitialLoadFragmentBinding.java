/*
 * Abstract binding for the interstitial load layout, exposing its progress bar and frame container
 * as final fields that the constructor sets.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;

public abstract class InterstitialLoadFragmentBinding extends ViewDataBinding {
  public final ProgressBar progress;

  public final FrameLayout container;

  public InterstitialLoadFragmentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progress, FrameLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progress = progress;
    this.container = container;
  }

  public static InterstitialLoadFragmentBinding inflate(LayoutInflater inflater) {
    // Supplies elroro.r3.d.d() as the component for the overload below.
    return inflate(inflater, elroro.r3.d.d());
  }

  @Deprecated
  public static InterstitialLoadFragmentBinding inflate(LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and no attachment, so the caller must add the returned root to a
    // view tree itself.
    return ViewDataBinding.<InterstitialLoadFragmentBinding>inflateInternal(inflater, R.layout.interstitial_load_fragment, null, false, component);
  }

}
