/*
 * Holds a text input row's container, icon, TextInputLayout, edit field and divider. It also
 * carries two variables, a GenderPicker presenter and a searchText string, which are set through
 * the abstract setters. The constructor only stores the views it is given and leaves both
 * variables null.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.selector.GenderPicker;

public abstract class TextInputBinding5 extends ViewDataBinding {
    public GenderPicker presenter;
    public String searchText;
    public final LinearLayout container;
    public final ImageView icon;
    public final TextInputLayout inputLayout;
    public final TextInputEditText inputField;
    public final View divider;

    public TextInputBinding5(Object bindingComponent, View root, int localFieldCount, LinearLayout container,
            ImageView icon, TextInputLayout inputLayout, TextInputEditText inputField, View divider) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.inputLayout = inputLayout;
        this.inputField = inputField;
        this.divider = divider;
    }

    public abstract void setSearchText(String searchText);

    public abstract void setPresenter(GenderPicker presenter);
}
