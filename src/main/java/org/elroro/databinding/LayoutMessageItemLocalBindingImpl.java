/*
 * Concrete binding that fills a message row's time, name and message text views from a
 * MessageItemViewModel and refreshes each one separately. setViewModel registers the view model in
 * observable slot 0, whose property notifications reach onFieldChange and set one dirty bit each.
 * executeBindings then reads and sets only the texts whose own bit, or the view-model bit or
 * full-refresh bit, is set. The bits are 0x1 for a new view model or all properties, 0x2 for time,
 * 0x4 for name, 0x8 for message and 0x10 for invalidateAll.
 */
package org.elroro.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import org.elroro.BR;
import org.elroro.services.virtualvisit.video.fragment.viewmodels.MessageItemViewModel;

public class LayoutMessageItemLocalBindingImpl extends LayoutMessageItemLocalBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds;
  static {
    // No view is mapped by id. mapBindings fills all four slots without this map: the root in 0,
    // time in 1, name in 2 and message in 3.
    sViewsWithIds = null;
  }
  private long mDirtyFlags = -1L;
  private final RelativeLayout mboundView0;

  public LayoutMessageItemLocalBindingImpl(DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private LayoutMessageItemLocalBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.mboundView0 = (RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.textViewMessage.setTag(null);
    this.textViewName.setTag(null);
    this.textViewTime.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x10 alone is enough, because every mask in executeBindings includes it.
        mDirtyFlags = 0x10L;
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
      setViewModel((MessageItemViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(MessageItemViewModel ViewModel) {
    // Re-registers slot 0 so that notifications come from the new view model and not from the old
    // one.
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
        return onChangeViewModel((MessageItemViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModel(MessageItemViewModel ViewModel, int fieldId) {
    if (fieldId == BR._all) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == BR.time) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == BR.name) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == BR.message) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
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

    MessageItemViewModel viewModel = mViewModel;
    String viewModelTime = null;
    String viewModelName = null;
    String viewModelMessage = null;

    // 0x1f is the union of all five bits, so any pending change enters this block.
    if ((dirtyFlags & 0x1fL) != 0) {
        // Each text has its own mask, made of its property bit plus 0x1 and 0x10: message uses
        // 0x19, name 0x15 and time 0x13. A name notification sets 0x4, which matches only 0x15, so
        // only the name is read and set.
        if ((dirtyFlags & 0x19L) != 0) {
                if (viewModel != null) {
                    // read viewModel.message
                    viewModelMessage = viewModel.getMessage();
                }
        }
        if ((dirtyFlags & 0x15L) != 0) {
                if (viewModel != null) {
                    // read viewModel.name
                    viewModelName = viewModel.getName();
                }
        }
        if ((dirtyFlags & 0x13L) != 0) {
                if (viewModel != null) {
                    // read viewModel.time
                    viewModelTime = viewModel.getTime();
                }
        }
    }
    // With a null view model the values stay null, and the text views receive null.
    if ((dirtyFlags & 0x19L) != 0) {
      TextViewBindingAdapter.setText(this.textViewMessage, viewModelMessage);
    }
    if ((dirtyFlags & 0x15L) != 0) {
      TextViewBindingAdapter.setText(this.textViewName, viewModelName);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      TextViewBindingAdapter.setText(this.textViewTime, viewModelTime);
    }
  }
}
