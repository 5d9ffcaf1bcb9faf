/*
 * Binds a card view model to the appointment card row: the title text and the RecyclerView's
 * adapter. `setViewModel` starts observing the model as field 0 and sets dirty bit 0x1. Any change
 * the model notifies sets 0x1 again through `onFieldChange`, and `invalidateAll` sets 0x2.
 * `executeBindings` takes and clears the flags under the lock. If either bit is set, it rewrites
 * the title and swaps the adapter.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cards.viewModels.AppointmentTypeCardViewModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Binds an AppointmentTypeCardViewModel to bx_row_appointment_card: the title text and the card's
 * row list, which shows the card's adapter.
 */
public class AppointmentCardBindingImpl extends AppointmentCardBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The row list at slot 2 is found by id; the title at slot 1 is tagged.
    sViewsWithIds.put(R.id.cardList, 2);
  }

  public AppointmentCardBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
  }

  private AppointmentCardBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // The 1 is the number of observed field slots; slot 0 holds the view model.
    super(_bindingComponent, _root, 1
        , (androidx.recyclerview.widget.RecyclerView) _bindings[2]
        , (android.widget.TextView) _bindings[1]
        );
    this.titleText.setTag(null);
    ((View) _bindings[0]).setTag(null);
    // The layout manager is set once here, so any adapter bound later can lay out its rows.
    this.cardList.setLayoutManager(new LinearLayoutManager(_root.getContext()));
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns 0x2 rather than OR-ing it in; the 0x3 test in executeBindings covers both
      // bits.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // 178 is the binding variable id of the view model
    if (178 == variableId) {
      setViewModel((AppointmentTypeCardViewModel) variable);
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable AppointmentTypeCardViewModel viewModel) {
    // This drops the listener on the previous model and listens to the new one; a null model stops
    // observing.
    updateRegistration(0, viewModel);
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Only slot 0 is observed. Any property change of the model marks both the title and the
    // adapter for refresh.
    if (localFieldId != 0) {
      return false;
    }
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    return true;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized(this) {
      // The flags are copied and reset under the lock. A change that arrives during binding then
      // sets them again and triggers another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppointmentTypeCardViewModel viewModel = this.viewModel;
    if ((dirtyFlags & 0x3L) != 0) {
      this.titleText.setText(viewModel != null ? viewModel.getTitle() : null);
      // Comparing first avoids setting the same adapter again, which would make the list rebuild
      // its rows. A null view model clears both the title and the adapter.
      if (this.cardList.getAdapter() != (viewModel != null ? viewModel.getAdapter() : null)) {
        this.cardList.setAdapter(viewModel != null ? viewModel.getAdapter() : null);
      }
    }
  }

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
