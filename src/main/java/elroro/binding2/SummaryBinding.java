/*
 * Binds a summary screen, a scroll view holding two text views, with a SummaryModel as its
 * presenter variable. The presenter is only stored, and the sole view work, done on a full
 * invalidation, turns on phone links for both texts.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.summary.SummaryModel;

public class SummaryBinding extends AbstractSummaryBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  public static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // There are no includes and no id-only views, so all three slots come from tagged views.
    sViewsWithIds = null;
  }

  // one bit per observable source whose binding still has to be re-evaluated
  public long dirtyFlags = -1L;

  public SummaryBinding(DataBindingComponent bindingComponent, View root) {
    // 3 slots: 0 is the scroll view, 1 and 2 are the texts.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  public SummaryBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (NestedScrollView) bindings[0]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        );
    this.scrollView.setTag(null);
    this.primaryText.setTag(null);
    this.secondaryText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (dirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (178 == variableId) {
      setPresenter((SummaryModel) variable);
    }
    else {
      variableSet = false;
        }
    return variableSet;
  }

  @Override
  public void setPresenter(@Nullable SummaryModel Presenter) {
    // Only stores the reference: it makes no registration, sets no dirty bit and requests no
    // rebind, so this call redraws nothing.
    this.presenter = Presenter;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the only bit executeBindings tests, so this call is what leads to the phone links
        // being applied.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeSummary((SummaryModel) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeSummary(SummaryModel Summary, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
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
    // Runs only after invalidateAll, as called from the constructor; the same true flag is passed
    // for both text views.
    if ((dirtyFlags & 0x2L) != 0) {

        BindingAdapters.setPhoneLinks(this.primaryText, true);
        BindingAdapters.setPhoneLinks(this.secondaryText, true);
    }
  }
}
