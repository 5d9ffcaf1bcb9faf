/*
 * Holds the text input of an input-field layout together with the label string and
 * ValidatedTextField it binds; mLabel and mViewModel start null until assigned.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import elroro.validation.ValidatedTextField;

public abstract class InputFieldBinding2 extends ViewDataBinding {
    public final TextInputEditText inputField;
    public String mLabel;
    public ValidatedTextField mViewModel;

    public InputFieldBinding2(Object bindingComponent, View root, int localFieldCount, TextInputEditText inputField) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
    }
}
