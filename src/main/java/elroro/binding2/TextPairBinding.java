/*
 * Abstract binding that only stores a title and a subtitle text view for a concrete subclass, with
 * no variables or setters of its own.
 */
package elroro.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class TextPairBinding extends ViewDataBinding {

    public final TextView subtitleText;

    public final TextView titleText;

    public TextPairBinding(Object bindingComponent, View view, int localFieldCount, TextView titleView, TextView subtitleView) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleView;
        this.subtitleText = subtitleView;
    }
}
