/*
 * Base binding for a text input row with an image icon, a Material input layout and edit field,
 * and a divider, bound to a RequiredValidator and a String input value. A subclass supplies the
 * views through the constructor and implements both setters. No inflate helper is declared here.
 */
package elroro.binding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.validation.RequiredValidator;

public abstract class TextInputBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final TextInputLayout inputLayout;
    public final TextInputEditText inputField;
    public final View divider;
    public RequiredValidator viewModel;
    public String inputValue;

    public TextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
            AppCompatImageView icon, TextInputLayout inputLayout, TextInputEditText inputField,
            View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.divider = divider;
    }

    public abstract void setViewModel(RequiredValidator viewModel);

    public abstract void setInputValue(String inputValue);
}
