/*
 * Declares the views and variables for a checkbox field layout: a checkbox, an edit text, an input
 * layout, a hint string and a validator. A concrete subclass implements both setters and fills
 * these fields from the inflated layout.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradavel.dashboardbasemodule.utils.ThemedCheckbox;

import elroro.validation2.CheckboxRequiredValidator;

public abstract class CheckboxFieldBinding extends ViewDataBinding {

    public CheckboxFieldBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemedCheckbox checkbox
        , TextInputEditText editText
        , TextInputLayout inputLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mCheckbox = checkbox;
        this.mEditText = editText;
        this.mInputLayout = inputLayout;
    }
    public final ThemedCheckbox mCheckbox;
    public final TextInputEditText mEditText;
    public final TextInputLayout mInputLayout;

    public abstract void setHint(String hint);

    public String mHint;

    /**
     * The layout's view model is a CheckboxRequiredValidator, not a general view model.
     */
    public abstract void setViewModel(CheckboxRequiredValidator viewModel);

    public CheckboxRequiredValidator mViewModel;
}
