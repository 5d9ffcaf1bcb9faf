/*
 * Binds a SearchFieldViewModel to a title TextView and a RecyclerView inside a FrameLayout.
 * setViewModel and the model's property callbacks (onFieldChange, then onViewModelChanged) only OR
 * bits into dirtyFlags under the lock and request a rebind. executeBindings later takes and clears
 * those bits and re-reads only the getters whose bits are set. Title text, title visibility from
 * hasText, and the list adapter are refreshed independently, so a change to one property leaves
 * the others alone.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.viewmodel.SearchFieldViewModel;

public class ListItemBinding extends AppointmentCardBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  public final FrameLayout frameLayout;

  public long dirtyFlags = -1;

  public ListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Three slots: 0 is the root FrameLayout, 1 is cast to TextView and 2 to RecyclerView.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public ListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 1, (RecyclerView) bindings[2], (TextView) bindings[1]
        );
    this.frameLayout = (FrameLayout) bindings[0];
    this.frameLayout.setTag(null);
    this.cardList.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x10 is set only here and is part of every mask in executeBindings (0x13, 0x15, 0x19), so
      // a full refresh rewrites all three bindings.
      dirtyFlags = 0x10L;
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
    // Only variable id 178 is accepted; any other id returns false.
    if (178 == variableId) {
      setViewModel((SearchFieldViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable SearchFieldViewModel ViewModel) {
    // Replaces any earlier registration with this model as observed field 0, so its notifications
    // reach onFieldChange.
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
        return onViewModelChanged((SearchFieldViewModel) object, fieldId);
      }
    }
    return false;
  }

  public final boolean onViewModelChanged(@Nullable SearchFieldViewModel ViewModel,
      int fieldId) {
    // Maps the property id to a dirty bit: 0 (whole object) to 0x1, 26 to 0x2, 141 to 0x4, 72 to
    // 0x8. For example, field 26 sets 0x2, which only mask 0x13 contains, so only the title is
    // re-read and set.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1L;
      }
      return true;
    }
    else if (fieldId == 26) {
      synchronized(this) {
        dirtyFlags |= 2L;
      }
      return true;
    }
    else if (fieldId == 141) {
      synchronized(this) {
        dirtyFlags |= 4L;
      }
      return true;
    }
    else if (fieldId == 72) {
      synchronized(this) {
        dirtyFlags |= 8L;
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
    java.lang.String viewModelTitle = null;
    RecyclerView.Adapter viewModelAdapter = null;
    int viewModelVisibility = 0;
    boolean viewModelVisibilityViewModelHasText = false;
    SearchFieldViewModel viewModel = mViewModel;

    // The guard covers bits 0x1 through 0x10. Each read is skipped for a null model, which leaves
    // the title and adapter null and hasText false, so the title ends up GONE.
    if ((dirtyFlags & 0x1fL) != 0) {
      if (((dirtyFlags & 0x15L) != 0) && (viewModel != null)) {
        // read viewModel.hasText()
        viewModelVisibilityViewModelHasText = viewModel.hasText();
      }
      if (((dirtyFlags & 0x13L) != 0) && (viewModel != null)) {
        // read viewModel.title
        viewModelTitle = viewModel.getTitle();
      }
      if (((dirtyFlags & 0x19L) != 0) && (viewModel != null)) {
        // read viewModel.adapter
        viewModelAdapter = viewModel.getAdapter();
      }
    if((dirtyFlags & 0x15L) != 0) {
        if(viewModelVisibilityViewModelHasText) {
                dirtyFlags |= 0x40L;
        }
        else {
                dirtyFlags |= 0x20L;
        }
    }
        // read viewModel.hasText() ? View.VISIBLE : View.GONE
        viewModelVisibility = ((viewModelVisibilityViewModelHasText) ? (View.VISIBLE) : (View.GONE));
    }
    // Each view write uses the same mask as its read above, so a view is touched only when its
    // value was re-read.
    if ((dirtyFlags & 0x19L) != 0) {
      BindingAdapters.setRecyclerAdapter(this.cardList, viewModelAdapter);
    }
    if ((dirtyFlags & 0x13L) != 0) {
      elroro.adapters.BindingAdapters.setText(this.titleText, viewModelTitle);
    }
    if ((dirtyFlags & 0x15L) != 0) {
      this.titleText.setVisibility(viewModelVisibility);
    }
  }
}
