/*
 * Binds a FormField view model and a name string to a Material text input. The name becomes the
 * hint; the model supplies value, max length, input type flags, icon, error text, error state,
 * visibility and whether editing is allowed. Setters and property callbacks set one bit per
 * property in mDirtyFlags, and executeBindings reads only the properties whose masks overlap the
 * snapshot before writing each view. Edits flow back through textWatcher, which copies the edit
 * text into the current model's value.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingComponent;

public class FormFieldBinding extends InputFieldBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes =null;

  @Nullable
  public static final SparseIntArray sViewsWithIds;

  static {
    // No views are located by id; all three slots come from binding tags.
    sViewsWithIds =null;
  }
  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public FormFieldBinding(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {
    // Three slots: 0 root, 1 TextInputLayout, 2 TextInputEditText.
    this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
  }
  public FormFieldBinding(DataBindingComponent _bindingComponent, View _root, Object[] _bindings) {
    super(_bindingComponent, _root, 1
        , (com.google.android.material.textfield.TextInputEditText) _bindings[2]
        , (com.google.android.material.textfield.TextInputLayout) _bindings[1]
        );
    this.editText.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) _bindings[0];
    this.rootLayout.setTag(null);
    this.inputLayout.setTag(null);
    setRootTag(_root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x400 is the full-rebind bit: every mask in executeBindings includes it, and only a pass
        // carrying it installs the text watcher.
        mDirtyFlags = 0x400L;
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
    // 151 is the binding variable id of the name, 178 the one of the view model
    if (151 == variableId) {
      setName((java.lang.String) variable);
    }
    else if (178 == variableId) {
      setViewModel((elroro.viewmodel2.FormField) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * The name is not observed; it only flags bit 0x2, which just the hint mask 0x402 tests.
   */
  public void setName(@Nullable String Name) {
    this.name = Name;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(151);
    super.requestRebind();
  }
  public void setViewModel(@Nullable elroro.viewmodel2.FormField viewModel) {
    // Observer slot 0 makes model property changes arrive through onFieldChange and
    // onFormFieldChange.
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
        return onFormFieldChange((elroro.viewmodel2.FormField) object, fieldId);
      default:
        return false;
    }
  }
  public final boolean onFormFieldChange(elroro.viewmodel2.FormField FormField, int fieldId) {
    // Each field id raises its own bit: 0 (all) to 0x1, 180 to 0x4 (visibility), 51 to 0x8 (error
    // text), 130 to 0x10 (error enabled), 81 to 0x20 (max length), 175 to 0x40 (value), 89 to 0x80
    // (enabled), 67 to 0x100 (input flags), 174 to 0x200 (icon). For example, 175 sets 0x40, which
    // only mask 0x441 matches, so just the text is rewritten.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 180) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    else if (fieldId == 51) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 130) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 81) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 175) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 89) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    else if (fieldId == 67) {
      synchronized(this) {
          mDirtyFlags |= 0x100L;
      }
      return true;
    }
    else if (fieldId == 174) {
      synchronized(this) {
          mDirtyFlags |= 0x200L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and reset under one lock so changes during the pass trigger a later one rather
      // than being dropped.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String name = this.name;
    boolean formFieldChecked = false;
    boolean formFieldShowError = false;
    int formFieldMaxLength = 0;
    java.lang.String formFieldErrorText = null;
    android.graphics.drawable.Drawable formFieldIconDrawable = null;
    int formFieldIconRes = 0;
    elroro.viewmodel2.FormField formField = viewModel;
    java.lang.String formFieldValue = null;
    int formFieldFlagsWithError = 0;
    boolean formFieldCheckedNot = false;
    int formFieldVisibility = 0;

    // 0x7fd is every bit except 0x2, so a name-only change skips all model reads and only the hint
    // below is set.
    if ((dirtyFlags & 0x7fdL) != 0) {



        // Editing is enabled only when the model is not checked; a null model reads as unchecked,
        // leaving the field editable.
        if((dirtyFlags & 0x481L) != 0) {
          // read formField.checked
          formFieldChecked = (formField != null) ? formField.getChecked() : false;
          // read !formField.checked
          formFieldCheckedNot = !formFieldChecked;
        }
        if((dirtyFlags & 0x411L) != 0) {
          // read formField.showError
          formFieldShowError = (formField != null) ? formField.isShowError() : false;
        }
        if((dirtyFlags & 0x421L) != 0) {
          // read formField.maxLength
          formFieldMaxLength = (formField != null) ? formField.getMaxLength() : 0;
        }
        // With no model the icon id stays 0, and that 0 is still passed to
        // ResourceUtils.getDrawable and its result to setDrawable.
        if((dirtyFlags & 0x601L) != 0) {
          if(formField != null) {
            // read formField.iconRes
            formFieldIconRes = formField.getIconRes();
          }
          // read ResourceUtils.getDrawable(root.context, formField.iconRes)
          formFieldIconDrawable = elroro.resources.ResourceUtils.getDrawable(getRoot().getContext(), formFieldIconRes);
        }
        // Without a model the value and error text stay null and the flags stay 0, and those
        // defaults are still written to the views.
        if((dirtyFlags & 0x441L) != 0) {
          if(formField != null) {
            // read formField.value
            formFieldValue = formField.getValue();
          }
        }
        if((dirtyFlags & 0x409L) != 0) {
          if(formField != null) {
            // read formField.errorText
            formFieldErrorText = formField.getErrorText();
          }
        }
      if((dirtyFlags & 0x501L) != 0) {
        if(formField != null) {
          // read formField.flagsWithError
          formFieldFlagsWithError = formField.getFlagsWithError();
        }
      }
        // Visibility defaults to 0, which equals View.VISIBLE, so the layout shows when no model
        // is bound.
        if((dirtyFlags & 0x405L) != 0) {
          if(formField != null) {
            // read formField.visibility
            formFieldVisibility = formField.getVisibility();
          }
        }
    }
    if ((dirtyFlags & 0x421L) != 0) {

      elroro.adapters.BindingAdapters.setMaxLength(this.editText, formFieldMaxLength);
    }
    if ((dirtyFlags & 0x441L) != 0) {

      elroro.adapters.BindingAdapters.setText(this.editText, formFieldValue);
    }
    if ((dirtyFlags & 0x481L) != 0) {

      this.editText.setEnabled(formFieldCheckedNot);
    }
    if ((dirtyFlags & 0x501L) != 0) {

      elroro.binding.BindingAdapters.setInputTypeOrDefault(this.editText, formFieldFlagsWithError);
    }
    if ((dirtyFlags & 0x601L) != 0) {

      elroro.adapters.BindingAdapters.setDrawable(this.editText, formFieldIconDrawable);
    }
    if ((dirtyFlags & 0x400L) != 0) {

      // The watcher is attached only on a full pass (bit 0x400), not on each property change.
      elroro.adapters.BindingAdapters.setTextChangeListener(this.editText, null, null, null, textWatcher);
    }
    if ((dirtyFlags & 0x402L) != 0) {

      this.inputLayout.setHint(name);
    }
    if ((dirtyFlags & 0x405L) != 0) {

      this.inputLayout.setVisibility(formFieldVisibility);
    }
    if ((dirtyFlags & 0x409L) != 0) {

      // Error text and the error-enabled switch are written independently, each under its own bit.
      this.inputLayout.setError(formFieldErrorText);
    }
    if ((dirtyFlags & 0x411L) != 0) {

      this.inputLayout.setErrorEnabled(formFieldShowError);
    }
  }
  /**
   * Inverse binding for the edit text: on each change it reads the text with
   * BindingAdapters.getText and writes it into the model's value, and drops the edit when no model
   * is bound.
   */
  public elroro.databinding.ChangeListener textWatcher = new elroro.databinding.ChangeListener() {
    @Override
    public void onChange() {
      // Inverse of elroro.adapters.BindingAdapters.getText(editText)
      //         is formField.setValue(androidxDatabindingViewDataBinding)
      java.lang.String androidxDatabindingViewDataBinding = elroro.adapters.BindingAdapters.getText(editText);
      // The model is read on each change, so a watcher attached before setViewModel still reaches
      // whichever model is current.
      elroro.form.BaseFormField formField = viewModel;
      // formField != null
      boolean formFieldJavaLangObjectNull = false;



      formFieldJavaLangObjectNull = (formField) != (null);
      if (formFieldJavaLangObjectNull) {




        formField.setValue((java.lang.String) (androidxDatabindingViewDataBinding));
      }
    }
  };
  // dirty flag
  public  long mDirtyFlags = 0xffffffffffffffffL;
}
