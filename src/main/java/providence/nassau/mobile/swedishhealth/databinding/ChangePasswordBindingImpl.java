// Maps fragment_change_password's views: the password fields are bound both ways to the view
// model's live values, the requirements follow the new password, the error and the spinner follow
// their live values, and the button submits the form.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.password.PasswordViewModel;

/**
 * Observes five live values as local fields 0–4: the current, new and confirm passwords, the error
 * and the loading flag. A change to any of them sets the one dirty bit and rebinds every view.
 */
public class ChangePasswordBindingImpl extends ChangePasswordBinding {
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, and the seven views take slots 1–7 in layout order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.current_password_input, 1);
        sViewsWithIds.put(R.id.new_password_input, 2);
        sViewsWithIds.put(R.id.password_requirements, 3);
        sViewsWithIds.put(R.id.confirm_password_input, 4);
        sViewsWithIds.put(R.id.password_error, 5);
        sViewsWithIds.put(R.id.btn_change_password, 6);
        sViewsWithIds.put(R.id.change_password_loading, 7);
    }

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    public ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight slots, which are the root plus seven views, and no included layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of live-data fields registered in executeBindings.
        super(bindingComponent, root, 5, (EditText) bindings[1], (EditText) bindings[2],
                (TextView) bindings[3], (EditText) bindings[4], (TextView) bindings[5],
                (Button) bindings[6], (ProgressBar) bindings[7]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Installed once. It reads mViewModel at click time, so it follows later setViewModel
        // calls and does nothing while no view model is set.
        btnChangePassword.setOnClickListener(v -> {
            if (mViewModel != null) mViewModel.validateAndSubmit();
        });
        invalidateAll();
    }

    /** What the user types goes into the matching live value. */
    private InverseBindingListener typedInto(EditText field, int which) {
        return () -> {
            PasswordViewModel viewModel = mViewModel;
            // Text typed before a view model is set is dropped.
            if (viewModel == null) return;
            MutableLiveData<String> target = which == 0 ? viewModel.getCurrentPassword()
                    : which == 1 ? viewModel.getNewPassword() : viewModel.getConfirmPassword();
            // The text watcher fires on the main thread, which MutableLiveData.setValue requires.
            // The new value then returns through onFieldChange and triggers a rebind.
            target.setValue(field.getText().toString());
        };
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to the single full-rebind bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here; the view model is set only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(PasswordViewModel viewModel) {
        // Registers no observers itself. The next executeBindings registers the view model's five
        // live values.
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every field id sets the same bit, so whichever live value changed, all views are
        // rebound.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Read and clear under the lock, so a change that arrives during the pass causes
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PasswordViewModel viewModel = mViewModel;
        // Nothing is bound without a view model. The flags are cleared anyway, and a later
        // setViewModel sets the bit again.
        if ((dirtyFlags & 0x1L) == 0 || viewModel == null) return;
        // Registered again on every pass, so the binding follows whatever live objects the getters
        // return. The observers only attach once a lifecycle owner has been given to the binding.
        updateLiveDataRegistration(0, viewModel.getCurrentPassword());
        updateLiveDataRegistration(1, viewModel.getNewPassword());
        updateLiveDataRegistration(2, viewModel.getConfirmPassword());
        updateLiveDataRegistration(3, viewModel.getPasswordError());
        updateLiveDataRegistration(4, viewModel.isLoading());
        // TextViewBindingAdapter.setText does nothing when the text is unchanged, so writing back
        // a value the user just typed neither moves the cursor nor loops.
        TextViewBindingAdapter.setText(currentPasswordInput, viewModel.getCurrentPassword().getValue());
        TextViewBindingAdapter.setText(newPasswordInput, viewModel.getNewPassword().getValue());
        TextViewBindingAdapter.setText(confirmPasswordInput, viewModel.getConfirmPassword().getValue());
        // Each call replaces the watcher installed by the previous pass. The null arguments mean
        // only the inverse listener is called on text changes.
        TextViewBindingAdapter.setTextWatcher(currentPasswordInput, null, null, null, typedInto(currentPasswordInput, 0));
        TextViewBindingAdapter.setTextWatcher(newPasswordInput, null, null, null, typedInto(newPasswordInput, 1));
        TextViewBindingAdapter.setTextWatcher(confirmPasswordInput, null, null, null, typedInto(confirmPasswordInput, 2));
        // Read on every pass, so it is refreshed whenever any of the five values changes, for
        // example with each character typed into the new password.
        passwordRequirements.setText(viewModel.passwordRequirements());
        String error = viewModel.getPasswordError().getValue();
        passwordError.setText(error);
        // A null or empty error hides the view, and any other text shows it.
        passwordError.setVisibility(error == null || error.isEmpty() ? View.GONE : View.VISIBLE);
        Boolean loading = viewModel.isLoading().getValue();
        // A null loading value counts as not loading, which means spinner GONE and button enabled.
        // A true value gives spinner VISIBLE and button disabled.
        changePasswordLoading.setVisibility(loading != null && loading ? View.VISIBLE : View.GONE);
        btnChangePassword.setEnabled(loading == null || !loading);
    }
}
