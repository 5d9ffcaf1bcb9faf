/*
 * Concrete binding for the visit summary layout that maps the root ConstraintLayout and the
 * RecyclerView and keeps a reference to a VisitSummaryViewModel. setViewModel only stores that
 * reference; it sets no dirty bit and requests no rebind. executeBindings writes nothing to the
 * views and only clears dirtyFlags, so hasPendingBindings reports false after any pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elroro.databinding.DataBindingComponent;
import elroro.visitsummary.VisitSummaryViewModel;

import providence.nassau.mobile.providencehealth.R;

public class VisitSummaryBindingImpl extends VisitSummaryBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // recyclerVisitSummary lands in slot 1, which the constructor casts to RecyclerView; slot 0 is
    // the root.
    sViewsWithIds.put(R.id.recyclerVisitSummary, 1);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1;

  public VisitSummaryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public VisitSummaryBindingImpl(@NonNull DataBindingComponent bindingComponent,
      @NonNull View root, @NonNull Object[] bindings) {
    super(bindingComponent, root, 1, (RecyclerView) bindings[1]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the full-refresh bit; onViewModelChanged uses 0x1 for a whole-object change.
      dirtyFlags = 0x2L;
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
    // Only variable id 178 is recognised; others return false.
    if (178 == variableId) {
      setViewModel((VisitSummaryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch(localFieldId) {
      case 0: {
        return onViewModelChanged((VisitSummaryViewModel) object, fieldId);
      }
    }
    return false;
  }

  public final boolean onViewModelChanged(@Nullable VisitSummaryViewModel ViewModel,
      int fieldId) {
    // Field 0 means the whole object changed; any other property id is ignored and returns false.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }

  public void setViewModel(@Nullable VisitSummaryViewModel ViewModel) {
    this.mViewModel = ViewModel;
  }

  @Override
  public void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
