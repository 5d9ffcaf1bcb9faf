/*
 * Maps the outage layout's eight slots onto the view fields and performs one bind, applying
 * phone-link handling to the subtitle on a full rebind. setOutageViewModel only stores the object.
 * It does not call updateRegistration or set a dirty bit, and executeBindings reads nothing from
 * it.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.app.setup.AuthViewModel;

import org.elroro.featureflag.R;

public class ServiceOutageBindingImpl extends ServiceOutageBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 2 to 7 are found by id; slots 0 and 1, the root and the subtitle, come from binding
    // tags, which is why only those two have their tags cleared.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.toolbar, 2);
    sViewsWithIds.put(R.id.txtToolbarTitle, 3);
    sViewsWithIds.put(providence.nassau.mobile.providencehealth.R.id.imgOutage, 4);
    sViewsWithIds.put(providence.nassau.mobile.providencehealth.R.id.imgMiniError, 5);
    sViewsWithIds.put(providence.nassau.mobile.providencehealth.R.id.txtOutageHeader, 6);
    sViewsWithIds.put(providence.nassau.mobile.providencehealth.R.id.txtTryAgainSoon, 7);
  }
  @NonNull
  public final android.widget.LinearLayout outageRoot;

  public ServiceOutageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  public ServiceOutageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The local field count is 1, matching the single case handled in onFieldChange.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[5]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[7]
        );
    this.outageRoot = (android.widget.LinearLayout) bindings[0];
    this.outageRoot.setTag(null);
    this.outageSubtitle.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is the full-rebind bit, the only bit executeBindings tests.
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

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only id 178 is accepted; any other id returns false.
    if (178 == variableId) {
      setOutageViewModel((AuthViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setOutageViewModel(@Nullable AuthViewModel OutageViewModel) {
    this.outageViewModel = OutageViewModel;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeOutageViewModel((AuthViewModel) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeOutageViewModel(AuthViewModel OutageViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Runs only after invalidateAll; a view model change sets 0x1, which this test does not
    // include, so phone links are applied once per full rebind.
    if ((dirtyFlags & 0x2L) != 0) {

        BindingAdapters.setPhoneLinks(this.outageSubtitle, true);
    }
  }
  // 0x1 outage view model, 0x2 full rebind
  public long mDirtyFlags = 0xffffffffffffffffL;
}
