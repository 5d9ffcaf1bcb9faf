/*
 * Two-way binding between a ValidatedTextField and a TextInputLayout with its TextInputEditText.
 * From model to view, setViewModel, setInputText and the model's property callbacks OR bits into
 * dirtyFlags and request a rebind. executeBindings then re-reads only the getters whose bits are
 * set and pushes max length, text, hint, visibility, error text and error state. From view to
 * model, the text watcher installed on a full pass calls changeListenerAndroidTextAttrChanged,
 * which copies the field's text into the model with setValue.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.adapters.BindingAdapters;
import elroro.databinding.ChangeListener;
import elroro.databinding.DataBindingComponent;
import elroro.validation.ValidatedTextField;
import elroro.viewmodel2.FormField;

public class TextInputBindingImpl extends TextInputBinding2 {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = null;

  // Inverse Binding Event Handlers
  public ChangeListener changeListenerAndroidTextAttrChanged = new ChangeListener() {
        @Override
        public void onChange() {
            java.lang.String value = BindingAdapters.getText(inputField);
            FormField viewModel = mViewModel;
            boolean viewModelJavaLangObjectNull;
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setValue(value);
            }
        }
    };
  public long dirtyFlags = -1;

  // views
  @NonNull
  public final TextInputLayout inputLayout;

  public TextInputBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // Two slots: 0 is the TextInputLayout root and 1 is the edit field.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  public TextInputBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 1, (TextInputEditText) bindings[1]
        );
    this.inputField.setTag(null);
    this.inputLayout = (TextInputLayout) bindings[0];
    this.inputLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x80 appears in every mask in executeBindings and is the only bit that installs the text
      // watcher, so the watcher is attached on the first full pass and again only after another
      // invalidateAll.
      dirtyFlags = 0x80L;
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
    // Id 151 routes to setInputText and 178 to setViewModel; other ids return false.
    if (151 == variableId) {
      setInputText((java.lang.String) variable);
    }
    else if (178 == variableId) {
      setViewModel((ValidatedTextField) variable);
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
        return onViewModelChanged((ValidatedTextField) object, fieldId);
      }
    }
    return false;
  }

  public final boolean onViewModelChanged(@Nullable ValidatedTextField ViewModel,
      int fieldId) {
    // Property ids map to bits: 0 (whole object) to 0x1, 180 to 0x4, 51 to 0x8, 130 to 0x10, 81 to
    // 0x20 and 175 to 0x40. Bit 0x2 is left to setInputText.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1L;
      }
      return true;
    }
    else if (fieldId == 180) {
      synchronized(this) {
        dirtyFlags |= 4L;
      }
      return true;
    }
    else if (fieldId == 51) {
      synchronized(this) {
        dirtyFlags |= 8L;
      }
      return true;
    }
    else if (fieldId == 130) {
      synchronized(this) {
        dirtyFlags |= 16L;
      }
      return true;
    }
    else if (fieldId == 81) {
      synchronized(this) {
        dirtyFlags |= 32L;
      }
      return true;
    }
    else if (fieldId == 175) {
      synchronized(this) {
        dirtyFlags |= 64L;
      }
      return true;
    }
    return false;
  }

  /**
   * Not observed, so only this setter sets bit 0x2, which only the hint mask 0x82 contains.
   */
  public void setInputText(@Nullable String InputText) {
    this.mInputText = InputText;
    synchronized(this) {
      dirtyFlags |= 2L;
    }
    notifyPropertyChanged(151);
    super.requestRebind();
  }

  public void setViewModel(@Nullable ValidatedTextField ViewModel) {
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String inputText = mInputText;
    java.lang.String viewModelErrorText = null;
    boolean viewModelShowError = false;
    int viewModelVisibility = 0;
    java.lang.String viewModelValue = null;
    int viewModelMaxLength = 0;
    ValidatedTextField viewModel = mViewModel;

    // Guard 0xfd is every bit except 0x2, because a hint change alone needs no model read. For
    // example, field 130 sets 0x10, which only mask 0x91 contains, so only isShowError is read and
    // only setErrorEnabled runs.
    if ((dirtyFlags & 0xfdL) != 0) {
      if (((dirtyFlags & 0x89L) != 0) && (viewModel != null)) {
        // read viewModel.errorText
        viewModelErrorText = viewModel.getErrorText();
      }
      if (((dirtyFlags & 0x91L) != 0) && (viewModel != null)) {
        // read viewModel.showError
        viewModelShowError = viewModel.isShowError();
      }
      if (((dirtyFlags & 0x85L) != 0) && (viewModel != null)) {
        // read viewModel.visibility
        viewModelVisibility = viewModel.getViewState();
      }
      if (((dirtyFlags & 0xc1L) != 0) && (viewModel != null)) {
        // read viewModel.value
        viewModelValue = viewModel.getValue();
      }
      if (((dirtyFlags & 0xa1L) != 0) && (viewModel != null)) {
        // read viewModel.maxLength
        viewModelMaxLength = viewModel.getMaxLength();
      }
    }
        if ((dirtyFlags & 0xa1L) != 0) {
            BindingAdapters.setMaxLength(this.inputField, viewModelMaxLength);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            BindingAdapters.setText(this.inputField, viewModelValue);
        }
        if ((dirtyFlags & 0x80L) != 0) {
            BindingAdapters.setTextWatcher(this.inputField, null, null, null, changeListenerAndroidTextAttrChanged);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            this.inputLayout.setHint(inputText);
        }
    // With a null model, visibility stays 0 (View.VISIBLE), error text stays null and the error is
    // disabled.
    if ((dirtyFlags & 0x85L) != 0) {
      this.inputLayout.setVisibility(viewModelVisibility);
    }
    if ((dirtyFlags & 0x89L) != 0) {
      this.inputLayout.setError(viewModelErrorText);
    }
    if ((dirtyFlags & 0x91L) != 0) {
      this.inputLayout.setErrorEnabled(viewModelShowError);
    }
  }
}
