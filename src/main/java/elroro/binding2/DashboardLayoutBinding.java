/*
 * Abstract binding for the dashboard layout that exposes its FlutterView and provides static
 * inflate helpers. Both inflate overloads end in inflateInternal with
 * R.layout.bx_dashboard_layout; the short one supplies the default binding component from
 * BindingComponentProvider. The caller's root and attachToRoot decide whether the inflated view is
 * added to a parent.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import io.flutter.embedding.android.FlutterView;

import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

public abstract class DashboardLayoutBinding extends ViewDataBinding {
  // views
  @NonNull
  public final FlutterView flutterView;

  public DashboardLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlutterView flutterView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flutterView = flutterView;
  }

  @NonNull
  public static DashboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DashboardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
    // The cast relies on the layout's binding being a DashboardLayoutBinding subtype.
    return (DashboardLayoutBinding)inflateInternal(inflater, R.layout.bx_dashboard_layout, root, attachToRoot, bindingComponent);
  }
}
