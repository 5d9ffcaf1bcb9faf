/*
 * Abstract base that stores a text input layout and its edit text, along with two variable fields,
 * a CheckboxRequiredValidator view model and input text, that subclasses read and write.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.validation2.CheckboxRequiredValidator;

public abstract class InputFieldBinding extends ViewDataBinding {
    public final TextInputEditText editText;
    public final TextInputLayout inputLayout;
    public CheckboxRequiredValidator formViewModel;
    public String inputText;

    public InputFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                TextInputEditText editText,
                                TextInputLayout inputLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.inputLayout = inputLayout;
    }
}
