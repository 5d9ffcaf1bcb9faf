/*
 * Abstract holder for an input row's views: an icon, a TextInputLayout with its TextInputEditText,
 * and a divider. It also holds the label and InputModel variables, which a concrete subclass fills
 * in through setLabel and setModel. The constructor only stores the views it is given.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.input.InputModel;

public abstract class ImageInputBinding extends ViewDataBinding {

    public String label;

    public InputModel model;

    public final ImageView icon;

    public final TextInputEditText inputField;

    public final TextInputLayout inputLayout;

    public final View divider;

    public ImageInputBinding(Object bindingComponent, View view, int localFieldCount, ImageView imageView, TextInputLayout textInputLayout, TextInputEditText textInputEditText, View dividerView) {
        super(bindingComponent, view, localFieldCount);
        this.icon = imageView;
        this.inputLayout = textInputLayout;
        this.inputField = textInputEditText;
        this.divider = dividerView;
    }

    public abstract void setLabel(String label);

    public abstract void setModel(InputModel inputModel);
}
