/*
 * Holds a bound RadioButton and the TextSelectionItem it displays. The constructor passes the
 * binding arguments to ViewDataBinding and keeps the button.
 */
package elroro.binding2;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

import elroro.selection.TextSelectionItem;

public abstract class RadioButtonBinding extends ViewDataBinding {

    public final RadioButton radioButton;

    public TextSelectionItem mModel;

    public RadioButtonBinding(Object bindingComponent, View root, int localFieldCount,
                                 RadioButton radioButton) {
        super(bindingComponent, root, localFieldCount);
        this.radioButton = radioButton;
    }
}
