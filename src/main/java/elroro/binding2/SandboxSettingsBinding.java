/*
 * Binding for a settings screen with a base-URL text input, a set button and two toggle rows. It
 * declares no variables, so it only finds the views by id and hands them to DebugSettingBinding.
 * The dirty-flag cycle runs once after construction, and executeBindings only clears the flags,
 * leaving view state to the code that owns these views.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class SandboxSettingsBinding extends DebugSettingBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes =null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // Each non-root view is found by id in slots 1 to 7, with the root in slot 0; the constructor
    // casts by these slot numbers.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sa_set_button, 1);
    sViewsWithIds.put(R.id.textInputLayout, 2);
    sViewsWithIds.put(R.id.SA_base_url, 3);
    sViewsWithIds.put(R.id.txtShowMammogramCard, 4);
    sViewsWithIds.put(R.id.enable_mammogram_card_toggle_button, 5);
    sViewsWithIds.put(R.id.txtEnableMammogramCardActionReset, 6);
    sViewsWithIds.put(R.id.enable_mammogram_card_action_reset_toggle_button, 7);
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public SandboxSettingsBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 8, sIncludes, sViewsWithIds));
  }
  public SandboxSettingsBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    // Arguments follow DebugSettingBinding's parameter order, so slots appear as 3, 7, 5, 1, 2, 6,
    // 4; renumbering a put above requires the matching cast here to change too.
    super(_bindingComponent, _root, 0
        , (com.google.android.material.textfield.TextInputEditText) _bindings[3]
        , (android.widget.ToggleButton) _bindings[7]
        , (android.widget.ToggleButton) _bindings[5]
        , (android.widget.ToggleButton) _bindings[1]
        , (com.google.android.material.textfield.TextInputLayout) _bindings[2]
        , (android.widget.TextView) _bindings[6]
        , (android.widget.TextView) _bindings[4]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0];
    // Only the root's tag is cleared; every other view was located by id.
    this.rootLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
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
    // Every id is reported as set, though nothing is stored.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      default:
        return false;
    }
  }

  @Override
  public void executeBindings() {
    // Clearing the flags is the whole pass, ending hasPendingBindings.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
