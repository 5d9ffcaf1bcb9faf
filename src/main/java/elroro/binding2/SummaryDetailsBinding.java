/*
 * Base binding for an input row. It keeps a container, icon, text input layout, edit field and
 * divider handed in by a subclass, plus two bound variables, a RelationshipPicker and a String,
 * whose setters the subclass must supply.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.selector.RelationshipPicker;

public abstract class SummaryDetailsBinding extends ViewDataBinding {
    public final LinearLayout container;
    public final ImageView icon;
    public final TextInputLayout inputLayout;
    public final TextInputEditText inputField;
    public final View divider;
    public RelationshipPicker viewModel;
    public String inputValue;

    public SummaryDetailsBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout container, ImageView icon, TextInputLayout inputLayout,
            TextInputEditText inputField, View divider) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.icon = icon;
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.divider = divider;
    }

    /**
     * This class declares viewModel and inputValue but never assigns them; that is left to the
     * subclass implementing these setters.
     */
    public abstract void setViewModel(RelationshipPicker viewModel);

    public abstract void setInputValue(String inputValue);
}
