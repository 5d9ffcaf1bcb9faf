// Binding for layout_username_input, the outlined username field of the welcome screen.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds the two views of layout_username_input. The subclass finds them in the inflated tree and
 * passes them up, and no data is ever bound into them.
 */
public abstract class LayoutUsernameInputBinding extends ViewDataBinding {
    /**
     * The outlined box, which is also the layout's root view (slot 0 when the views are mapped).
     */
    public final TextInputLayout textInputLayout;
    public final TextInputEditText inputText;

    protected LayoutUsernameInputBinding(Object bindingComponent, View root, int localFieldCount,
            TextInputLayout textInputLayout, TextInputEditText inputText) {
        // localFieldCount is 0 here because the layout watches no observable.
        super(bindingComponent, root, localFieldCount);
        this.textInputLayout = textInputLayout;
        this.inputText = inputText;
    }
}
