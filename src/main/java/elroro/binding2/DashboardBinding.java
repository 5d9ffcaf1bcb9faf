/*
 * Binding for a layout whose root ConstraintLayout holds a FlutterView, with no variables and no
 * expressions to evaluate. The constructor maps the views, clears the root's tag and calls
 * invalidateAll, which sets the single dirty bit and schedules a rebind. executeBindings then only
 * clears that bit, so hasPendingBindings turns false after the first pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import io.flutter.embedding.android.FlutterView;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class DashboardBinding extends DashboardLayoutBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the dashboard_view id to slot 1 of the array that mapBindings builds, which the
   * constructor casts to FlutterView; slot 0 is the root layout.
   */
  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.dashboard_view, 1);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * Starts at -1 (all bits set), so the binding counts as pending until the constructor's
   * invalidateAll resets it to 0x1.
   */
  public long dirtyFlags = -1;

  public DashboardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public DashboardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 0, (FlutterView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
