/*
 * Abstract data-binding holder for one text-input row. It references the container, icon, Material
 * input layout, its edit text and a divider. It also keeps the input text and the
 * TextInputViewModel that a subclass binds through the abstract setters.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.textinput.TextInputViewModel;

public abstract class TextInputFormBinding extends ViewDataBinding {

    public final LinearLayout container;
    public final ImageView iconImage;
    public final TextInputLayout inputLayout;
    public final TextInputEditText inputEdit;
    public final View divider;
    /**
     * Assigning these fields directly changes no view; updates go through the abstract setters.
     */
    public String inputText;
    public TextInputViewModel viewModel;

    public TextInputFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout container, ImageView iconImage, TextInputLayout inputLayout,
        TextInputEditText inputEdit, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.iconImage = iconImage;
        this.inputLayout = inputLayout;
        this.inputEdit = inputEdit;
        this.divider = divider;
    }

    public abstract void setInputText(String inputText);

    public abstract void setViewModel(TextInputViewModel viewModel);
}
