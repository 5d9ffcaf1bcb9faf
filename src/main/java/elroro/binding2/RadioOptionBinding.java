/*
 * Binds a radio button and its label to one observable TextSelectionItem in both directions.
 * Setting the option, or a change on it, marks bits and requests a rebind, and executeBindings
 * then writes the label and checked state. The inverse listener copies user taps back into the
 * item, which keeps the button and the item in step.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import elroro.selection.TextSelectionItem;

public class RadioOptionBinding extends RadioButtonBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;

    /**
     * Inverse direction: reads the button's checked state after a user change and writes it into
     * the current option. If no option is set, the tap is not recorded.
     */
    public InverseBindingListener radioButtonCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = RadioOptionBinding.this.radioButton.isChecked();
            TextSelectionItem option = RadioOptionBinding.this.mOption;
            if (option != null) {
                option.setChecked(checked);
            }
        }
    };
    /**
     * Bits: 0x1 option replaced, 0x2 field 118, 0x4 field 152, 0x8 full refresh. The full-refresh
     * bit also installs the listener.
     */
    public long mDirtyFlags = -1L;
    public final LinearLayout mRootLayout;
    public final TextView radioButtonLabel;
    public TextSelectionItem mOption;

    public RadioOptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    public final boolean onChangeOption(TextSelectionItem option, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        if (fieldId == 118) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 152) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        return false;
    }

    public void setOption(TextSelectionItem option) {
        updateRegistration(0, option);
        this.mOption = option;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        boolean optionChecked = false;
        TextSelectionItem option = this.mOption;
        String optionText;
        if ((0xfL & dirtyFlags) != 0L) {
            // Example: a change to field 152 (0x4) hits 0xd, so the label text is re-read. 0xb
            // misses, so the checked state is not touched.
            if ((dirtyFlags & 0xdL) != 0L && option != null) {
                optionText = option.getText();
            } else {
                optionText = null;
            }
            if ((dirtyFlags & 0xbL) != 0L && option != null) {
                optionChecked = option.isChecked();
            }
        } else {
            optionText = null;
        }
        if ((0xdL & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.radioButtonLabel, optionText);
            // The label text is also stored as the button's tag, so the button carries its
            // option's text.
            this.radioButton.setTag(optionText);
        }
        if ((dirtyFlags & 0xbL) != 0L) {
            // The adapter writes only when the state differs. So the listener's write back into
            // the option does not loop through another rebind.
            CompoundButtonBindingAdapter.setChecked(this.radioButton, optionChecked);
        }
        if ((dirtyFlags & 0x8L) != 0L) {
            // Installed only on a full refresh, which the constructor triggers. The null change
            // listener means only the inverse listener receives check changes.
            CompoundButtonBindingAdapter.setListeners(this.radioButton, (android.widget.CompoundButton.OnCheckedChangeListener) null, radioButtonCheckedAttrChanged);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 covers the text mask, the checked mask and the listener block.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeOption((TextSelectionItem) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // 178 is the only variable this layout accepts. Other ids return false.
        if (178 == variableId) {
            setOption((TextSelectionItem) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public RadioOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The radio button comes from slot 1 and is a superclass field. The root layout (slot 0)
        // and the label (slot 2) are kept here.
        super(bindingComponent, root, 1
        , (RadioButton) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.radioButtonLabel = (TextView) bindings[2];
        this.radioButtonLabel.setTag(null);
        this.radioButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
