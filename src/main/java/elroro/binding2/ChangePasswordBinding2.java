/*
 * Keeps a three-field change-password form in step with a ChangePasswordViewModel through data
 * binding. executeBindings takes a snapshot of a 16-bit dirty mask and clears it. It then re-reads
 * only the live values whose bits are set, re-registers observers on them, and pushes text,
 * errors, visibility and enabled state into the views. Bits 0–13 belong to the fourteen observed
 * live values and are set by the onChange methods that onFieldChange dispatches to. Bit 14 is set
 * by setViewModel and bit 15 by invalidateAll, and either one refreshes every field. Text watchers
 * and the submit click listener send typing and taps back to the view model.
 */
package elroro.binding2;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bradavel.dashboardbasemodule.utils.ThemedButton;
import com.bradavel.healthapp.mvvm.ui.account.changepassword.ChangePasswordViewModel;

import elroro.bindingadapters.BindingAdapters;
import elroro.bindingcore.ChangeListener;
import elroro.bindingcore.DataBindingComponent;
import elroro.callbacks.OnClickCallback;
import elroro.livedata.DerivedLiveValue;
import elroro.livedata.MutableLiveValue;

import providence.nassau.mobile.providencehealth.R;

/**
 * Concrete binding that fills in the change-password views passed to ChangePasswordBinding and
 * reacts to both view model changes and user input.
 */
public class ChangePasswordBinding2 extends ChangePasswordBinding implements OnClickCallback.Listener {
    /**
     * Null, so mapBindings is given no included-layout table for this layout.
     */
    public static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Null, so mapBindings gets no extra id-to-slot table when locating the bound views.
     */
    public static final SparseIntArray viewsWithIds = null;
    /**
     * Created once in the constructor and attached to the submit button on each full rebind; its
     * taps arrive in onClick.
     */
    public final View.OnClickListener clickListener;
    /**
     * Copies the current text of currentPasswordInput into the view model's confirm-password
     * value. It does nothing if the view model or that value is null, so typing before a model is
     * set is not recorded.
     */
    public ChangeListener confirmPasswordWatcher = new ChangeListener() {
        @Override
        public void onChange() {
            String textString = BindingAdapters.getTextString(currentPasswordInput);
            ChangePasswordViewModel changePasswordViewModel = viewModel;
            if (changePasswordViewModel != null) {
                MutableLiveValue<String> confirmPassword = changePasswordViewModel.getConfirmPassword();
                if (confirmPassword != null) {
                    confirmPassword.setValue(textString);
                }
            }
        }
    };
    /**
     * Copies the text of newPasswordInput into the view model's current-password value, skipping
     * the write when the view model or the value is null.
     */
    public ChangeListener currentPasswordWatcher = new ChangeListener() {
        @Override
        public void onChange() {
            String textString = BindingAdapters.getTextString(newPasswordInput);
            ChangePasswordViewModel changePasswordViewModel = viewModel;
            if (changePasswordViewModel != null) {
                MutableLiveValue<String> currentPassword = changePasswordViewModel.getCurrentPassword();
                if (currentPassword != null) {
                    currentPassword.setValue(textString);
                }
            }
        }
    };
    /**
     * Pending-change mask: bit i (0–13) marks the live value registered at local field i, 0x4000
     * marks a new view model, and 0x8000 (32768) marks a full rebind. After construction it is
     * read and written only inside synchronized(this).
     */
    public long dirtyFlags;
    /**
     * Copies the text of confirmPasswordInput into the view model's new-password value, skipping
     * the write when the view model or the value is null.
     */
    public ChangeListener newPasswordWatcher = new ChangeListener() {
        @Override
        public void onChange() {
            String textString = BindingAdapters.getTextString(confirmPasswordInput);
            ChangePasswordViewModel changePasswordViewModel = viewModel;
            if (changePasswordViewModel != null) {
                MutableLiveValue<String> newPassword = changePasswordViewModel.getNewPassword();
                if (newPassword != null) {
                    newPassword.setValue(textString);
                }
            }
        }
    };
    /**
     * Root container taken from bindings[0]; only its tag is cleared and nothing is bound to it.
     */
    public final NestedScrollView scrollView;

    /**
     * Applies pending changes to the views. Each field block runs when its own bit, bit 14 or bit
     * 15 is set, so one data change touches one view property, while a new view model or
     * invalidateAll refreshes them all. Example: after onChangeNewPassword sets 2048, dirtyFlags &
     * 51200 is nonzero, so only newPassword is read and written into confirmPasswordInput.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags;
        // The snapshot is taken and the mask cleared under the same lock. A change that arrives
        // while the views are being updated sets a fresh bit, which is kept for the next pass
        // instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once so every block in this pass uses the same view model, even if setViewModel
        // runs meanwhile.
        ChangePasswordViewModel changePasswordViewModel = this.viewModel;
        String currentPasswordError;
        int confirmPasswordVisibility;
        String currentPassword;
        boolean newPasswordErrorEnabled;
        boolean formValid;
        Spanned passwordRequirements;
        int progressVisibility;
        int submitVisibility;
        String confirmPassword;
        int newPasswordVisibility;
        String newPasswordError;
        boolean currentPasswordErrorEnabled;
        String newPassword;
        String confirmPasswordError;
        boolean confirmPasswordErrorEnabled;
        // 65535 covers bits 0–15. When none of them is set, every local takes its default and
        // every view-update check below also fails, so the pass changes nothing.
        if ((dirtyFlags & 65535) != 0) {
            // 49153 is 0xC000 | 1: the block runs for bit 0 (current-password error changed), for
            // a new view model, or for a full rebind. Each later mask is 0xC000 plus one field's
            // bit, for example 51200 = 0xC000 | 2048.
            if ((dirtyFlags & 49153) != 0) {
                LiveData<String> currentPasswordErrorData;
                if (changePasswordViewModel != null) {
                    currentPasswordErrorData = changePasswordViewModel.getCurrentPasswordError();
                } else {
                    currentPasswordErrorData = null;
                }
                // Registers an observer on this value as local field 0 and replaces any earlier
                // one; passing null, as with a missing view model, drops the registration.
                updateLiveDataRegistration(0, currentPasswordErrorData);
                if (currentPasswordErrorData != null) {
                    currentPasswordError = currentPasswordErrorData.getValue();
                } else {
                    currentPasswordError = null;
                }
            } else {
                // The defaults in these else branches are never applied, because each view update
                // below checks the same mask as the block that computes its value.
                currentPasswordError = null;
            }
            if ((dirtyFlags & 49154) != 0) {
                LiveData<Integer> confirmPasswordErrorId;
                if (changePasswordViewModel != null) {
                    confirmPasswordErrorId = changePasswordViewModel.getConfirmPasswordErrorId();
                } else {
                    confirmPasswordErrorId = null;
                }
                updateLiveDataRegistration(1, confirmPasswordErrorId);
                // safeUnbox turns a missing Integer into 0.
                confirmPasswordVisibility = ViewDataBinding.safeUnbox(
                        confirmPasswordErrorId != null ? confirmPasswordErrorId.getValue() : null);
            } else {
                confirmPasswordVisibility = 0;
            }
            if ((dirtyFlags & 49156) != 0) {
                LiveData<String> currentPasswordData;
                if (changePasswordViewModel != null) {
                    currentPasswordData = changePasswordViewModel.getCurrentPassword();
                } else {
                    currentPasswordData = null;
                }
                updateLiveDataRegistration(2, currentPasswordData);
                if (currentPasswordData != null) {
                    currentPassword = currentPasswordData.getValue();
                } else {
                    currentPassword = null;
                }
            } else {
                currentPassword = null;
            }
            if ((dirtyFlags & 49160) != 0) {
                LiveData<Boolean> newPasswordErrorVisible;
                if (changePasswordViewModel != null) {
                    newPasswordErrorVisible = changePasswordViewModel.getNewPasswordErrorVisible();
                } else {
                    newPasswordErrorVisible = null;
                }
                updateLiveDataRegistration(3, newPasswordErrorVisible);
                // A null Boolean unboxes to false, so the error stays disabled until a value
                // arrives.
                newPasswordErrorEnabled = ViewDataBinding.safeUnbox(
                        newPasswordErrorVisible != null ? newPasswordErrorVisible.getValue() : null);
            } else {
                newPasswordErrorEnabled = false;
            }
            if ((dirtyFlags & 49168) != 0) {
                LiveData<Boolean> formValidity;
                if (changePasswordViewModel != null) {
                    formValidity = changePasswordViewModel.getFormValidity();
                } else {
                    formValidity = null;
                }
                updateLiveDataRegistration(4, formValidity);
                // Submit counts as invalid (false) while the view model or its validity value is
                // missing.
                formValid = ViewDataBinding.safeUnbox(formValidity != null ? formValidity.getValue() : null);
            } else {
                formValid = false;
            }
            if ((dirtyFlags & 49184) != 0) {
                LiveData<Spanned> passwordRequirementsData;
                if (changePasswordViewModel != null) {
                    passwordRequirementsData = changePasswordViewModel.getPasswordRequirements();
                } else {
                    passwordRequirementsData = null;
                }
                updateLiveDataRegistration(5, passwordRequirementsData);
                if (passwordRequirementsData != null) {
                    passwordRequirements = passwordRequirementsData.getValue();
                } else {
                    passwordRequirements = null;
                }
            } else {
                passwordRequirements = null;
            }
            if ((dirtyFlags & 49216) != 0) {
                LiveData<Boolean> isLoadingData;
                if (changePasswordViewModel != null) {
                    isLoadingData = changePasswordViewModel.getIsLoading();
                } else {
                    isLoadingData = null;
                }
                updateLiveDataRegistration(6, isLoadingData);
                boolean isLoading = ViewDataBinding.safeUnbox(isLoadingData != null ? isLoadingData.getValue() : null);
                if ((dirtyFlags & 49216) != 0) {
                    if (isLoading) {
                        dirtyFlags |= 131072;
                        dirtyFlags |= 524288;
                    } else {
                        dirtyFlags |= 65536;
                        dirtyFlags |= 262144;
                    }
                }
                // 0 is View.VISIBLE and 8 is View.GONE. Loading shows the progress bar and hides
                // submit, and not loading does the reverse. Example: isLoading true gives
                // progressVisibility 0 and submitVisibility 8.
                progressVisibility = isLoading ? 0 : 8;
                submitVisibility = isLoading ? 8 : 0;
            } else {
                progressVisibility = 0;
                submitVisibility = 0;
            }
            if ((dirtyFlags & 49280) != 0) {
                LiveData<String> confirmPasswordData;
                if (changePasswordViewModel != null) {
                    confirmPasswordData = changePasswordViewModel.getConfirmPassword();
                } else {
                    confirmPasswordData = null;
                }
                updateLiveDataRegistration(7, confirmPasswordData);
                if (confirmPasswordData != null) {
                    confirmPassword = confirmPasswordData.getValue();
                } else {
                    confirmPassword = null;
                }
            } else {
                confirmPassword = null;
            }
            if ((dirtyFlags & 49408) != 0) {
                LiveData<Integer> newPasswordErrorId;
                if (changePasswordViewModel != null) {
                    newPasswordErrorId = changePasswordViewModel.getNewPasswordErrorId();
                } else {
                    newPasswordErrorId = null;
                }
                updateLiveDataRegistration(8, newPasswordErrorId);
                newPasswordVisibility = ViewDataBinding.safeUnbox(
                        newPasswordErrorId != null ? newPasswordErrorId.getValue() : null);
            } else {
                newPasswordVisibility = 0;
            }
            if ((dirtyFlags & 49664) != 0) {
                LiveData<String> newPasswordErrorData;
                if (changePasswordViewModel != null) {
                    newPasswordErrorData = changePasswordViewModel.getNewPasswordError();
                } else {
                    newPasswordErrorData = null;
                }
                updateLiveDataRegistration(9, newPasswordErrorData);
                if (newPasswordErrorData != null) {
                    newPasswordError = newPasswordErrorData.getValue();
                } else {
                    newPasswordError = null;
                }
            } else {
                newPasswordError = null;
            }
            if ((dirtyFlags & 50176) != 0) {
                LiveData<Boolean> currentPasswordErrorVisible = changePasswordViewModel != null
                        ? changePasswordViewModel.getCurrentPasswordErrorVisible() : null;
                // Local field 10. A null view model gives null here, which unregisters it and
                // leaves the error disabled.
                updateLiveDataRegistration(10, currentPasswordErrorVisible);
                currentPasswordErrorEnabled = ViewDataBinding.safeUnbox(
                        currentPasswordErrorVisible != null ? currentPasswordErrorVisible.getValue() : null);
            } else {
                currentPasswordErrorEnabled = false;
            }
            if ((dirtyFlags & 51200) != 0) {
                LiveData<String> newPasswordData;
                if (changePasswordViewModel != null) {
                    newPasswordData = changePasswordViewModel.getNewPassword();
                } else {
                    newPasswordData = null;
                }
                updateLiveDataRegistration(11, newPasswordData);
                if (newPasswordData != null) {
                    newPassword = newPasswordData.getValue();
                } else {
                    newPassword = null;
                }
            } else {
                newPassword = null;
            }
            if ((dirtyFlags & 53248) != 0) {
                LiveData<String> confirmPasswordErrorData;
                if (changePasswordViewModel != null) {
                    confirmPasswordErrorData = changePasswordViewModel.getConfirmPasswordError();
                } else {
                    confirmPasswordErrorData = null;
                }
                updateLiveDataRegistration(12, confirmPasswordErrorData);
                if (confirmPasswordErrorData != null) {
                    confirmPasswordError = confirmPasswordErrorData.getValue();
                } else {
                    confirmPasswordError = null;
                }
            } else {
                confirmPasswordError = null;
            }
            if ((dirtyFlags & 57344) != 0) {
                LiveData<Boolean> confirmPasswordErrorVisible;
                if (changePasswordViewModel != null) {
                    confirmPasswordErrorVisible = changePasswordViewModel.getConfirmPasswordErrorVisible();
                } else {
                    confirmPasswordErrorVisible = null;
                }
                updateLiveDataRegistration(13, confirmPasswordErrorVisible);
                confirmPasswordErrorEnabled = ViewDataBinding.safeUnbox(
                        confirmPasswordErrorVisible != null ? confirmPasswordErrorVisible.getValue() : null);
            } else {
                confirmPasswordErrorEnabled = false;
            }
        } else {
            // No bit is set in this branch, so none of these values reaches a view.
            newPassword = null;
            confirmPasswordError = null;
            newPasswordError = null;
            currentPasswordError = null;
            currentPassword = null;
            confirmPasswordVisibility = 0;
            newPasswordVisibility = 0;
            progressVisibility = 0;
            confirmPasswordErrorEnabled = false;
            currentPasswordErrorEnabled = false;
            submitVisibility = 0;
            confirmPassword = null;
            formValid = false;
            passwordRequirements = null;
            newPasswordErrorEnabled = false;
        }
        // Set by invalidateAll(): wires the click and text listeners and the static hints.
        if ((dirtyFlags & 32768) != 0) {
            this.submitButton.setOnClickListener(this.clickListener);
            // Inputs, watchers and hints are paired as follows. currentPasswordInput feeds
            // confirmPassword and gets the confirm_password hint. newPasswordInput feeds
            // currentPassword. confirmPasswordInput feeds newPassword. The value-to-view updates
            // below use the same pairing, so each input reads and writes a single view model
            // value.
            BindingAdapters.setTextWatcher(this.currentPasswordInput, null, null, null, this.confirmPasswordWatcher);
            TextInputLayout textInputLayout = this.currentPasswordLayout;
            textInputLayout.setHint(textInputLayout.getResources().getString(R.string.confirm_password));
            BindingAdapters.setTextWatcher(this.newPasswordInput, null, null, null, this.currentPasswordWatcher);
            TextInputLayout textInputLayout2 = this.newPasswordLayout;
            textInputLayout2.setHint(textInputLayout2.getResources().getString(R.string.current_password));
            BindingAdapters.setTextWatcher(this.confirmPasswordInput, null, null, null, this.newPasswordWatcher);
            TextInputLayout textInputLayout3 = this.confirmPasswordLayout;
            textInputLayout3.setHint(textInputLayout3.getResources().getString(R.string.new_password));
        }
        if ((49168 & dirtyFlags) != 0) {
            // Enabled state follows formValidity; a missing value keeps the button disabled.
            this.submitButton.setEnabled(formValid);
        }
        if ((49216 & dirtyFlags) != 0) {
            // Both visibilities come from one isLoading value, so exactly one of the button and
            // the progress bar is visible after this step.
            this.submitButton.setVisibility(submitVisibility);
            this.progressBar.setVisibility(progressVisibility);
        }
        if ((49280 & dirtyFlags) != 0) {
            // currentPasswordInput shows the confirm-password value, the same value its watcher
            // writes to.
            BindingAdapters.setText(this.currentPasswordInput, confirmPassword);
        }
        if ((dirtyFlags & 49154) != 0) {
            // currentPasswordLayout takes the unboxed confirm-password error id as its visibility,
            // which is 0 when the value is missing.
            this.currentPasswordLayout.setVisibility(confirmPasswordVisibility);
        }
        if ((dirtyFlags & 53248) != 0) {
            this.currentPasswordLayout.setError(confirmPasswordError);
        }
        if ((dirtyFlags & 57344) != 0) {
            this.currentPasswordLayout.setErrorEnabled(confirmPasswordErrorEnabled);
        }
        if ((dirtyFlags & 49156) != 0) {
            BindingAdapters.setText(this.newPasswordInput, currentPassword);
        }
        if ((49153 & dirtyFlags) != 0) {
            // newPasswordLayout displays the current-password error text; null is passed through
            // when there is none.
            this.newPasswordLayout.setError(currentPasswordError);
        }
        if ((50176 & dirtyFlags) != 0) {
            this.newPasswordLayout.setErrorEnabled(currentPasswordErrorEnabled);
        }
        if ((51200 & dirtyFlags) != 0) {
            // confirmPasswordInput shows the new-password value, the same value its watcher writes
            // to.
            BindingAdapters.setText(this.confirmPasswordInput, newPassword);
        }
        if ((49408 & dirtyFlags) != 0) {
            // confirmPasswordLayout takes the unboxed new-password error id as its visibility,
            // which is 0 when the value is missing.
            this.confirmPasswordLayout.setVisibility(newPasswordVisibility);
        }
        if ((49664 & dirtyFlags) != 0) {
            this.confirmPasswordLayout.setError(newPasswordError);
        }
        if ((49160 & dirtyFlags) != 0) {
            this.confirmPasswordLayout.setErrorEnabled(newPasswordErrorEnabled);
        }
        if ((dirtyFlags & 49184) != 0) {
            // errorText receives the Spanned requirements, or null when there is no view model or
            // no value.
            BindingAdapters.setText(this.errorText, passwordRequirements);
        }
    }

    /**
     * Observer callback for local field 7 (confirmPassword). It sets bit 128 so the next pass
     * re-reads it. Only fieldId 0 counts; any other id returns false and marks nothing.
     */
    public final boolean onChangeConfirmPassword(MutableLiveValue<String> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 128;
        }
        return true;
    }

    /**
     * Local field 12 (confirm-password error text) sets bit 4096; any fieldId other than 0 is
     * ignored.
     */
    public final boolean onChangeConfirmPasswordError(MutableLiveValue<String> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4096;
        }
        return true;
    }

    /**
     * Local field 13 (confirm-password error visible) sets bit 8192; any fieldId other than 0 is
     * ignored.
     */
    public final boolean onChangeConfirmPasswordErrorEnabled(MutableLiveValue<Boolean> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8192;
        }
        return true;
    }

    /**
     * Local field 1 (confirm-password error id) sets bit 2; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeConfirmPasswordVisibility(MutableLiveValue<Integer> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Local field 2 (currentPassword) sets bit 4; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeCurrentPassword(MutableLiveValue<String> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Local field 0 (current-password error text) sets bit 1; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeCurrentPasswordError(MutableLiveValue<String> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Local field 10 (current-password error visible) sets bit 1024; any fieldId other than 0 is
     * ignored.
     */
    public final boolean onChangeCurrentPasswordErrorEnabled(MutableLiveValue<Boolean> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1024;
        }
        return true;
    }

    /**
     * Local field 5 (password requirements text) sets bit 32; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeMessage(LiveData<Spanned> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        return true;
    }

    /**
     * Local field 11 (newPassword) sets bit 2048; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeNewPassword(MutableLiveValue<String> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2048;
        }
        return true;
    }

    /**
     * Local field 9 (new-password error text) sets bit 512; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeNewPasswordError(MutableLiveValue<String> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 512;
        }
        return true;
    }

    /**
     * Local field 3 (new-password error visible) sets bit 8; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeNewPasswordErrorEnabled(MutableLiveValue<Boolean> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Local field 8 (new-password error id) sets bit 256; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeNewPasswordVisibility(MutableLiveValue<Integer> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 256;
        }
        return true;
    }

    /**
     * Local field 6 (isLoading) sets bit 64, which refreshes both the submit button and the
     * progress bar; any fieldId other than 0 is ignored.
     */
    public final boolean onChangeProgressVisibility(MutableLiveValue<Boolean> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 64;
        }
        return true;
    }

    /**
     * Local field 4 (formValidity) sets bit 16, which refreshes the submit button's enabled state;
     * any fieldId other than 0 is ignored.
     */
    public final boolean onChangeSubmitEnabled(DerivedLiveValue<Boolean> liveValue, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    /**
     * True while any bit is set, including right after construction (32768) and between a change
     * and the next executeBindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Assigns 32768 rather than OR-ing it, which drops any pending field bits. Nothing is lost,
     * because 32768 is part of every block's mask, so the next pass refreshes all fields and
     * reinstalls the listeners.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 32768;
        }
        requestRebind();
    }

    /**
     * Routes an observer callback by the local field index used in updateLiveDataRegistration;
     * each target method sets bit 1 << index. Example: index 11 goes to onChangeNewPassword, which
     * sets 2048 = 1 << 11. An unknown index returns false.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeCurrentPasswordError((MutableLiveValue) object, fieldId);
            case 1:
                return onChangeConfirmPasswordVisibility((MutableLiveValue) object, fieldId);
            case 2:
                return onChangeCurrentPassword((MutableLiveValue) object, fieldId);
            case 3:
                return onChangeNewPasswordErrorEnabled((MutableLiveValue) object, fieldId);
            case 4:
                return onChangeSubmitEnabled((DerivedLiveValue) object, fieldId);
            case 5:
                return onChangeMessage((LiveData) object, fieldId);
            case 6:
                return onChangeProgressVisibility((MutableLiveValue) object, fieldId);
            case 7:
                return onChangeConfirmPassword((MutableLiveValue) object, fieldId);
            case 8:
                return onChangeNewPasswordVisibility((MutableLiveValue) object, fieldId);
            case 9:
                return onChangeNewPasswordError((MutableLiveValue) object, fieldId);
            case 10:
                return onChangeCurrentPasswordErrorEnabled((MutableLiveValue) object, fieldId);
            case 11:
                return onChangeNewPassword((MutableLiveValue) object, fieldId);
            case 12:
                return onChangeConfirmPasswordError((MutableLiveValue) object, fieldId);
            case 13:
                return onChangeConfirmPasswordErrorEnabled((MutableLiveValue) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Accepts only variable id 178 and hands the value to setViewModel; any other id returns false
     * and changes nothing. A non-null value of another type fails the cast with
     * ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (178 != variableId) {
            return false;
        }
        setViewModel((ChangePasswordViewModel) variable);
        return true;
    }

    /**
     * Stores the model first, then sets 0x4000 (16384), a bit found in every block mask. The next
     * pass therefore re-reads and re-registers all fourteen live values from the new model. A null
     * model unregisters them all and the views get defaults. It then notifies property 178 and
     * schedules a rebind.
     */
    @Override
    public void setViewModel(ChangePasswordViewModel changePasswordViewModel) {
        this.viewModel = changePasswordViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x4000L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    /**
     * mapBindings collects the ten bound views of the inflated layout into the array that the
     * other constructor reads by slot.
     */
    public ChangePasswordBinding2(DataBindingComponent dataBindingComponent, View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, includedLayouts, viewsWithIds));
    }

    public ChangePasswordBinding2(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        // 14 is the local field count, matching registration indices 0–13 used in executeBindings
        // and onFieldChange.
        super(dataBindingComponent, view, 14, (ThemedButton) bindings[8], (TextInputEditText) bindings[7], (TextInputLayout) bindings[6], (TextInputEditText) bindings[2], (TextInputLayout) bindings[1], (TextInputEditText) bindings[5], (TextInputLayout) bindings[4], (ProgressBar) bindings[9], (TextView) bindings[3]);
        // Marks everything pending; invalidateAll at the end of this constructor replaces it with
        // 32768.
        this.dirtyFlags = -1;
        // Each located view has its tag cleared once it has been picked out of the bindings array.
        this.submitButton.setTag(null);
        this.currentPasswordInput.setTag(null);
        this.currentPasswordLayout.setTag(null);
        this.newPasswordInput.setTag(null);
        this.newPasswordLayout.setTag(null);
        this.confirmPasswordInput.setTag(null);
        this.confirmPasswordLayout.setTag(null);
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.progressBar.setTag(null);
        this.errorText.setTag(null);
        // Associates this binding with the root view.
        setRootTag(view);
        // Source id 1 is the only id created here, and onClick does not look at it.
        this.clickListener = new OnClickCallback(this, 1);
        // Schedules the first full pass, which installs the listeners and hints and writes the
        // initial values.
        invalidateAll();
    }

    /**
     * Submit taps go to validateAndSubmit; a tap before any view model is set does nothing.
     */
    @Override
    public final void onClick(int sourceId, View view) {
        ChangePasswordViewModel changePasswordViewModel = this.viewModel;
        if (changePasswordViewModel != null) {
            changePasswordViewModel.validateAndSubmit();
        }
    }
}
