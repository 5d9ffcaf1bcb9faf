/*
 * Concrete binding for the loading layout. executeBindings copies nothing into the views and only
 * clears the dirty bits, and setViewModel just stores the reference without registering for
 * changes or scheduling a rebind. Bit 0x1 is set when the view model reports a change to all
 * properties, and 0x2 is set by invalidateAll.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

public class ElroroTytocareLoadingBindingImpl extends ElroroTytocareLoadingBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Only the progress bar is mapped by id, to slot 1; slot 0 holds the root ConstraintLayout.
    sViewsWithIds.put(R.id.progressBarTytoCare, 1);
  }
  /**
   * All bits are set at start, so hasPendingBindings is true until the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  private final ConstraintLayout mboundView0;

  public ElroroTytocareLoadingBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ElroroTytocareLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ProgressBar) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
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
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    if (BR.viewModel == variableId) {
      setViewModel((TytoCareViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(TytoCareViewModel ViewModel) {
    // Unlike the input screen's binding, this neither calls updateRegistration nor requests a
    // rebind, so replacing the view model leaves the views as they are.
    this.mViewModel = ViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModel((TytoCareViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(TytoCareViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
