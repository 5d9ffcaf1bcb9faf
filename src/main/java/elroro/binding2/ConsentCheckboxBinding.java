/*
 * Binds a consent view model to a checkbox, a submit button and a progress bar, and binds the
 * checkbox in both directions. View model change events and setViewModel only set bits in
 * mDirtyFlags. executeBindings later takes and clears those bits under one lock and pushes only
 * the values whose bits are set. Checkbox toggles go back into the view model through
 * mCheckedListener, which is attached on a full refresh.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;
import com.bradavel.dashboardbasemodule.utils.ThemedCheckbox;

import elroro.adapters.CheckableBindingAdapters;
import elroro.binding.BindingAdapters;
import elroro.consent.ConsentViewModel;
import elroro.databinding.ChangeListener;
import elroro.databinding.DataBindingComponent;

import providence.nassau.mobile.providencehealth.R;

public class ConsentCheckboxBinding extends VisitSummaryVirtualConsentBinding {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // Writes the checkbox state back into the view model
    public ChangeListener mCheckedListener = new ChangeListener() {
        @Override
        public void onChange() {
            // Reads the widget rather than the view model, so the model gets the state the user
            // just set; if no view model is bound, the toggle is dropped.
            boolean viewModelIsChecked = ConsentCheckboxBinding.this.consentCheckbox.isChecked();
            ConsentViewModel viewModel = ConsentCheckboxBinding.this.mViewModel;
            if (viewModel != null) {
                viewModel.setChecked(viewModelIsChecked);
            }
        }
    };
    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass; the
     * constructor's invalidateAll then replaces it with 0x10.
     */
    public long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.txtTitle, 4);
        sViewsWithIds.put(R.id.txtCheckboxConsent, 5);
        sViewsWithIds.put(R.id.txtConsent, 6);
    }

    public ConsentCheckboxBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    /**
     * Field id 0 sets bit 1, 39 sets 2, 171 sets 4 and 77 sets 8; any other id returns false and
     * schedules nothing. The masks in executeBindings tie bit 2 to the checked state, bit 4 to
     * enabled and bit 8 to loading.
     */
    public final boolean onChangeViewModel(ConsentViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
                return true;
            }
        }
        if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 2L;
                return true;
            }
        }
        if (fieldId == 171) {
            synchronized (this) {
                mDirtyFlags |= 4L;
                return true;
            }
        }
        if (fieldId == 77) {
            synchronized (this) {
                mDirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Taking and clearing the flags in one lock means an event that arrives mid-pass marks
            // bits for the next pass instead of being wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        ConsentViewModel viewModel = mViewModel;
        boolean viewModelIsEnabled = false;
        boolean viewModelLoading;
        boolean viewModelIsChecked;
        // Each mask is one value's bit plus bit 1 (view model replaced) and 0x10 (full refresh).
        // For example, a field 77 event sets 8, so only 0x19 matches: loading is re-read, while
        // the checked and enabled states are left alone.
        if ((dirtyFlags & 0x1fL) != 0L) {
            if ((dirtyFlags & 0x19L) != 0L && viewModel != null) {
                viewModelLoading = viewModel.getLoading();
            } else {
                viewModelLoading = false;
            }
            // With no view model every value falls back to false, so the button ends disabled and
            // the checkbox unchecked.
            viewModelIsChecked = (dirtyFlags & 0x13L) != 0L && viewModel != null ? viewModel.isChecked() : false;
            if ((dirtyFlags & 0x15L) != 0L && viewModel != null) {
                viewModelIsEnabled = viewModel.isEnabled();
            }
        } else {
            viewModelLoading = false;
            viewModelIsChecked = false;
        }
        if ((dirtyFlags & 0x15L) != 0L) {
            submitButton.setEnabled(viewModelIsEnabled);
        }
        if ((dirtyFlags & 0x19L) != 0L) {
            BindingAdapters.setInvisible(submitButton, viewModelLoading);
            BindingAdapters.setVisible(progressBar, viewModelLoading);
        }
        if ((dirtyFlags & 0x13L) != 0L) {
            CheckableBindingAdapters.setChecked(consentCheckbox, viewModelIsChecked);
        }
        // Only bit 0x10, which invalidateAll sets, attaches the listener, so ordinary updates do
        // not attach it again.
        if ((dirtyFlags & 0x10L) != 0L) {
            CheckableBindingAdapters.setCheckedListener(consentCheckbox, null, mCheckedListener);
        }
    }

    /**
     * Registers the new model in observer slot 0, which onFieldChange routes to onChangeViewModel,
     * then sets bit 1 so the next pass re-reads all three values.
     */
    public void setViewModel(ConsentViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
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
            // Assigns rather than ORs: 0x10 alone matches every mask in executeBindings, so the
            // other pending bits add nothing.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeViewModel((ConsentViewModel) object, fieldId);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet;
        // Variable id 178 is the only one handled; any other id returns false.
        if (178 == variableId) {
            setViewModel((ConsentViewModel) variable);
            variableSet = true;
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public ConsentCheckboxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field covers the view model slot. The mapped views are cast by index: 0
        // container, 1 checkbox, 2 submit button, 3 progress bar, and 4 to 6 the text views placed
        // by sViewsWithIds.
        super(bindingComponent, root, 1, (ThemedButton) bindings[2], (ProgressBar) bindings[3],
                (ThemedCheckbox) bindings[1], (ConstraintLayout) bindings[0],
                (TextView) bindings[5], (TextView) bindings[6], (TextView) bindings[4]);
        submitButton.setTag(null);
        progressBar.setTag(null);
        consentCheckbox.setTag(null);
        container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
}
