/*
 * Abstract binding that exposes the visit summary RecyclerView and a VisitSummaryViewModel field.
 * Its inflate helpers take no parent: they call inflateInternal with
 * R.layout.bx_fragment_visit_summary, a null root and attachToRoot false, so the caller adds the
 * returned root view to a container itself.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elroro.databinding.BindingComponentProvider;
import elroro.visitsummary.VisitSummaryViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VisitSummaryBinding extends ViewDataBinding {
  // views
  @NonNull
  public final RecyclerView summaryList;
  // variables
  public VisitSummaryViewModel mViewModel;

  public VisitSummaryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView summaryList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.summaryList = summaryList;
  }

  @NonNull
  public static VisitSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Supplies the default binding component from BindingComponentProvider.
    return inflate(inflater, BindingComponentProvider.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VisitSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (VisitSummaryBinding)inflateInternal(inflater, R.layout.bx_fragment_visit_summary, null, false, bindingComponent);
  }
}
