/*
 * Abstract binding with no views or variables; it only forwards its arguments to ViewDataBinding.
 */
package elroro.binding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class PlainBinding extends ViewDataBinding {

  public PlainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
