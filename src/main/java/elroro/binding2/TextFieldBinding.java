/*
 * Declares a binding with one text input field plus a text value and a validated-field view model,
 * both set through abstract setters that subclasses implement; it has no inflate helpers.
 */
package elroro.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import elroro.validation.ValidatedTextField;

public abstract class TextFieldBinding extends ViewDataBinding {
  @NonNull
  public final TextInputEditText inputField;

  public String text;

  public ValidatedTextField viewModel;

  public TextFieldBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText inputField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
  }

  public abstract void setText(@Nullable String text);

  public abstract void setViewModel(@Nullable ValidatedTextField viewModel);
}
