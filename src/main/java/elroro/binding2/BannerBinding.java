/*
 * Binding for a banner layout with no variables: it locates the root ConstraintLayout and the
 * description TextView and passes the text view to SingleTextBinding. The dirty-flag cycle still
 * runs, but executeBindings only clears the flags, so a rebind changes nothing in the views.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class BannerBinding extends SingleTextBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes =null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The description text takes slot 1 of the two-slot array; the root is slot 0.
    sViewsWithIds.put(R.id.txtBannerDesc, 1);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public BannerBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 2, sIncludes, sViewsWithIds));
  }
  public BannerBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // Zero observable slots, since no variable is ever registered.
    super(_bindingComponent, _root, 0
        , (android.widget.TextView) _bindings[1]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    // Schedules one pass, which only resets mDirtyFlags to 0 so hasPendingBindings turns false.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // Returns true for every id without storing anything.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public void executeBindings() {
    // Clearing the flags is the whole pass; there are no view writes to guard.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
