/*
 * Concrete binding for the Wi-Fi name screen, keeping the input field and viewModel.wifiSSID in
 * sync both ways. setViewModel registers the view model in observable slot 0, so its property
 * notifications reach onFieldChange, which turns them into dirty bits. requestRebind later runs
 * executeBindings, which copies wifiSSID into the field, and typing in the field fires the inverse
 * listener, which writes the text back through setWifiSSID. The bits are 0x1 for a new view model
 * or a change to all its properties, 0x2 for wifiSSID alone, and 0x4 for a full refresh.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.elroro.BR;
import org.elroro.R;
import org.elroro.services.integrations.tytocare.viewmodels.TytoCareViewModel;

public class ElroroTytocareInputSsidBindingImpl extends ElroroTytocareInputSsidBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Maps view ids to their slots in the bindings array. Slot 1 is not listed, yet the constructor
   * still reads the input field from it.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.txtTytoCareEnterWifiName, 2);
    sViewsWithIds.put(R.id.textInputLayoutTytoCareWifiSSID, 3);
    sViewsWithIds.put(R.id.imgInfo, 4);
    sViewsWithIds.put(R.id.txt5GHzNetworksNotSupported, 5);
  }
  /**
   * Starts with every bit set, so hasPendingBindings reports true before the first
   * executeBindings.
   */
  private long mDirtyFlags = -1L;
  private final ConstraintLayout mboundView0;

  public ElroroTytocareInputSsidBindingImpl(DataBindingComponent bindingComponent, View root) {
    // Six slots: the root in 0, the input field in 1, and the four id-mapped views in 2 to 5.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private ElroroTytocareInputSsidBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (ImageView) bindings[4]
        , (TextInputLayout) bindings[3]
        , (TextView) bindings[5]
        , (TextView) bindings[2]
        , (TextInputEditText) bindings[1]
        );
    this.mboundView0 = (ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tytoCareInputWifiSSID.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, because 0x4 alone makes executeBindings both refresh the text
        // and install the text watcher.
        mDirtyFlags = 0x4L;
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
    // Moves observable slot 0 to the new view model, so later notifications from it reach
    // onFieldChange.
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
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
    else if (fieldId == BR.wifiSSID) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }

    TytoCareViewModel viewModel = mViewModel;
    String viewModelWifiSSID = null;

    // 0x7 covers all three bits. For example, a wifiSSID notification sets 0x2, and 0x2 & 0x7 is
    // nonzero, so the field is refreshed; with a null view model the field is set to null.
    if ((dirtyFlags & 0x7L) != 0) {
        if (viewModel != null) {
          // read viewModel.wifiSSID
          viewModelWifiSSID = viewModel.getWifiSSID();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.tytoCareInputWifiSSID, viewModelWifiSSID);
    }
    // Only a full refresh installs the listener, so it is added on the constructor's invalidateAll
    // and not on each text update.
    if ((dirtyFlags & 0x4L) != 0) {
      TextViewBindingAdapter.setTextWatcher(this.tytoCareInputWifiSSID, null, null, null,
          tytoCareInputWifiSSIDandroidTextAttrChanged);
    }
  }
  // Writes the text typed into the field back to viewModel.wifiSSID
  private InverseBindingListener tytoCareInputWifiSSIDandroidTextAttrChanged = new InverseBindingListener() {
    @Override
    public void onChange() {
      String wifiSSID = TextViewBindingAdapter.getTextString(tytoCareInputWifiSSID);
      // localize variables for thread safety
      TytoCareViewModel viewModel = mViewModel;
      if (viewModel != null) {
        viewModel.setWifiSSID(wifiSSID);
      }
    }
  };
}
