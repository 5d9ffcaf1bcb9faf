/*
 * Abstract holder for the views of the bx_fragment_debug_setting layout: an edit text inside an
 * input layout, two text views and three toggle buttons. The constructor only forwards the binding
 * component, root and observed-slot count to ViewDataBinding and stores each view. The static
 * inflate methods create the concrete binding from the layout resource.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

/**
 * The base class for a Binding of type {@code bx_fragment_debug_setting.xml}.
 */
public abstract class DebugSettingBinding extends ViewDataBinding {
    // views
    public final TextInputEditText editText;
    public final TextView firstText;
    public final TextInputLayout inputLayout;
    public final TextView secondText;
    public final ToggleButton toggleButton1;
    public final ToggleButton toggleButton2;
    public final ToggleButton toggleButton3;

    public DebugSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText editText
        , ToggleButton toggleButton1
        , ToggleButton toggleButton2
        , ToggleButton toggleButton3
        , TextInputLayout inputLayout
        , TextView firstText
        , TextView secondText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editText = editText;
        this.firstText = firstText;
        this.inputLayout = inputLayout;
        this.secondText = secondText;
        this.toggleButton1 = toggleButton1;
        this.toggleButton2 = toggleButton2;
        this.toggleButton3 = toggleButton3;
    }

    @Deprecated
    public static DebugSettingBinding inflateWithComponent(LayoutInflater inflater, Object component) {
        return (DebugSettingBinding)ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_debug_setting, null, false, component);
    }

    /**
     * Uses the component returned by BindingComponentProvider.getDefaultComponent(), so callers
     * need no component of their own.
     */
    public static DebugSettingBinding inflate(LayoutInflater inflater) {
        return inflateWithComponent(inflater, BindingComponentProvider.getDefaultComponent());
    }
}
