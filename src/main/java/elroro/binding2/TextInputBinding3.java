/*
 * Holds the views of a text input row: an edit text, an image, and the TextInputLayout that
 * encloses them. It also has slots for a text value and an ErrorSelectorViewModel, which a
 * subclass fills and binds.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.selector.ErrorSelectorViewModel;

public abstract class TextInputBinding3 extends ViewDataBinding {

    public final TextInputEditText editText;

    public final ImageView imageView;

    public final TextInputLayout inputLayout;

    /**
     * Both variables stay null until a subclass sets them.
     */
    public String mText;

    public ErrorSelectorViewModel mModel;

    public TextInputBinding3(Object bindingComponent, View root, int localFieldCount,
                                TextInputEditText editText, ImageView imageView,
                                TextInputLayout inputLayout) {
        super(bindingComponent, root, localFieldCount);
        this.editText = editText;
        this.imageView = imageView;
        this.inputLayout = inputLayout;
    }
}
