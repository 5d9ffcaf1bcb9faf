/*
 * Binds an AppointmentTypeViewModel so the progress bar is VISIBLE while isSelected is true and
 * INVISIBLE otherwise. setViewModel and the view model's property callbacks raise bits in
 * mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under the
 * lock and pushes the computed visibility to the bar. The recycler view is only located, never
 * written.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.bradavel.praia_sdk_android.ui.appointmentType.AppointmentTypeViewModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Binds AppointmentTypeViewModel to the appointment type list. Only the progress bar's visibility is
 * bound.
 */
public class AppointmentTypeListBinding extends AppointmentTypeFragmentBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes =null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // The recycler's id maps to slot 2 of the array mapBindings fills; slot 0 is the root and slot
    // 1 the tagged progress bar, matching the casts in the three-argument constructor.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.recyclerAppointmentType, 2);
  }
  // views
  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

  public AppointmentTypeListBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    // Three slots are collected: root, progress bar and recycler.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
  }
  public AppointmentTypeListBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // One local field is reserved because only the view model is observed, in registration slot 0.
    super(_bindingComponent, _root, 1
        , (android.widget.ProgressBar) _bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) _bindings[2]
        );
    this.progressBar.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(_root);
    // Marks everything dirty so the first pass sets the bar even before a view model arrives; with
    // none, isSelected reads as false and the bar becomes INVISIBLE.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the full-rebind bit; it lies inside the 0x7 mask tested in executeBindings, so
        // the visibility is recomputed.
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
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 178 is the binding variable id of the view model
    if (178 == variableId) {
      setViewModel((AppointmentTypeViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AppointmentTypeViewModel viewModel) {
    // Registers the new model in observer slot 0, so its property changes come back through
    // onFieldChange with localFieldId 0.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onViewModelFieldChange((AppointmentTypeViewModel) object, fieldId);
      default:
        return false;
    }
  }
  public final boolean onViewModelFieldChange(AppointmentTypeViewModel ViewModel, int fieldId) {
    // Field id 0 (all properties) raises the same bit as a new view model, and 136 raises 0x2;
    // both fall inside the 0x7 mask, so either one recomputes the bar. Returning true asks the
    // base class for a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 136) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset happen in one locked step, so a change arriving while views are updated
      // sets fresh bits for another pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppointmentTypeViewModel viewModel = this.viewModel;
    boolean viewModelSelected = false;
    int progressBarVisibleInvisible = 0;

    if ((dirtyFlags & 0x7L) != 0) {



        // read viewModel.isSelected
        viewModelSelected = (viewModel != null) ? viewModel.isSelected() : false;
      if((dirtyFlags & 0x7L) != 0) {
        if(viewModelSelected) {
            dirtyFlags |= 0x10L;
        }
        else {
            dirtyFlags |= 0x8L;
        }
      }


        // read viewModel.isSelected ? View.VISIBLE : View.INVISIBLE
        progressBarVisibleInvisible = ((viewModelSelected) ? (View.VISIBLE) : (View.INVISIBLE));
    }
    if ((dirtyFlags & 0x7L) != 0) {

      // INVISIBLE keeps the bar's space in the layout, so surrounding views do not move when it
      // appears.
      this.progressBar.setVisibility(progressBarVisibleInvisible);
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
