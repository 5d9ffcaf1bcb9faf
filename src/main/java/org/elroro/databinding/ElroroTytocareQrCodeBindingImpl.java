/*
 * Concrete binding for the QR code layout, in which no view takes a value from the view model.
 * setViewModel only stores the reference, and executeBindings does nothing but clear the dirty
 * bits. Bit 0x1 is set when the view model signals a change to all properties, and 0x2 is set by
 * invalidateAll.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

public class ElroroTytocareQrCodeBindingImpl extends ElroroTytocareQrCodeBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Id-to-slot map used by mapBindings; slot 0 is the root ConstraintLayout.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtTytoCareScanQRCode, 1);
    sViewsWithIds.put(R.id.imgTytoCareQRCode, 2);
    sViewsWithIds.put(R.id.txtTytoCareRegenerateCodeOnFailure, 3);
  }
  /**
   * Starts with all bits set, so hasPendingBindings reports work before the first executeBindings.
   */
  private long mDirtyFlags = -1L;
  private final ConstraintLayout mboundView0;

  public ElroroTytocareQrCodeBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ElroroTytocareQrCodeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order: imgTytoCareQRCode is slot 2,
    // txtTytoCareRegenerateCodeOnFailure is slot 3 and txtTytoCareScanQRCode is slot 1, so each
    // cast must match the map above.
    super(bindingComponent, root, 1
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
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
  /**
   * Only BR._all is recognised; any other property id returns false and leaves the bits unchanged.
   */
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
