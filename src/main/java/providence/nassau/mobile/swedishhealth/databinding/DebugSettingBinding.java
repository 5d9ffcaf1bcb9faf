// Binding for debug_setting, the debug settings screen with its two switches.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;

/**
 * Exposes the two switches and declares no variable and no setter, so callers read and listen to
 * the switches directly.
 */
public abstract class DebugSettingBinding extends ViewDataBinding {
    /**
     * The binding attaches no listener; any checked-change handling must be set by the caller.
     */
    public final CompoundButton primaryDebugSwitch;
    public final CompoundButton secondaryDebugSwitch;

    protected DebugSettingBinding(Object bindingComponent, View root, int localFieldCount,
            CompoundButton primaryDebugSwitch, CompoundButton secondaryDebugSwitch) {
        super(bindingComponent, root, localFieldCount);
        this.primaryDebugSwitch = primaryDebugSwitch;
        this.secondaryDebugSwitch = secondaryDebugSwitch;
    }

    /**
     * Inflates with no parent and does not attach the view; the caller adds the returned root to
     * its screen.
     */
    public static DebugSettingBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.debug_setting, null, false);
    }
}
