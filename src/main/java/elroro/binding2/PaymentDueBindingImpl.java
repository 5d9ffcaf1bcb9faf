/*
 * Binds a SelfPayOptionViewModel's view state to the visibility of the root ConstraintLayout.
 * setViewModel registers the model as observed field 0 and sets bit 0x1. Later notifications
 * arrive through onFieldChange and set 0x1 for a whole-object change or 0x2 for property 180,
 * while invalidateAll sets 0x4. executeBindings takes and clears the bits under the lock and, when
 * any of the three is set, reads getViewState and applies it.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;
import elroro.payment.SelfPayOptionViewModel;
import elroro.viewmodel2.ObservableViewModel;

import providence.nassau.mobile.providencehealth.R;

public class PaymentDueBindingImpl extends PaymentDueBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // The cost layout and payment-due text have ids but no expressions here; they land in slots 1
    // and 2 of the mapped array, and slot 0 is the root.
    sViewsWithIds.put(R.id.layoutVisitCost, 1);
    sViewsWithIds.put(R.id.txtPaymentDue, 2);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1;

  public PaymentDueBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public PaymentDueBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 1, (View) bindings[1], (TextView) bindings[2]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 0x4L;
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
    if (178 == variableId) {
      setViewModel((SelfPayOptionViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable SelfPayOptionViewModel ViewModel) {
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch(localFieldId) {
      case 0: {
        return onViewModelChanged((SelfPayOptionViewModel) object, fieldId);
      }
    }
    return false;
  }

  public final boolean onViewModelChanged(@Nullable SelfPayOptionViewModel ViewModel,
      int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1L;
      }
      return true;
    }
    else if (fieldId == 180) {
      synchronized(this) {
        dirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    int viewModelViewState = 0;
    // Assigned to ObservableViewModel, so a SelfPayOptionViewModel is one.
    ObservableViewModel viewModel = mViewModel;

    // Mask 0x7 covers all three dirty bits, so any change re-reads the state. With a null model
    // the value stays 0, which equals View.VISIBLE, so the root is shown.
    if ((dirtyFlags & 0x7L) != 0) {
        if (viewModel != null) {
          // read viewModel.viewState
          viewModelViewState = viewModel.getViewState();
        }
    }
    if ((dirtyFlags & 0x7L) != 0) {
      // The state int goes straight to setVisibility, so the model's value must be one of
      // View.VISIBLE, INVISIBLE or GONE.
      this.rootLayout.setVisibility(viewModelViewState);
    }
  }
}
