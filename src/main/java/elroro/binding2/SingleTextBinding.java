/*
 * Abstract holder that stores a single TextView for subclasses to bind.
 */
package elroro.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {
    // views
    public final TextView textView;

    public SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView textView
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.textView = textView;
    }
}
