/*
 * Abstract binding that exposes a Material TextInputEditText and holds two variables: the string
 * mInputText, which TextInputBindingImpl uses as the hint, and a ValidatedTextField view model.
 */
package elroro.binding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import elroro.validation.ValidatedTextField;

public abstract class TextInputBinding2 extends ViewDataBinding {
  // views
  @NonNull
  public final TextInputEditText inputField;
  // variables
  public String mInputText;
  public ValidatedTextField mViewModel;

  public TextInputBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText inputField) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
  }
}
