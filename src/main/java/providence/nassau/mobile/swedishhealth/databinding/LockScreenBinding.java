// Binding for lock_screen: the greeting and the biometric, password and switch-account buttons,
// with the lock screen view model as its variable.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.lockscreen.LockScreenViewModel;

/**
 * Base that the data-binding library instantiates for lock_screen. The five views are fixed at
 * construction, and the subclass's setter stores the view model and schedules the redraw.
 */
public abstract class LockScreenBinding extends ViewDataBinding {
    public final TextView lockGreeting;
    public final Button btnTouch;
    public final Button btnLogIn;
    public final Button btnSwitchAccount;
    public final ProgressBar lockLoading;

    /**
     * Null until setViewModel is called. While it is null, the subclass writes nothing into the
     * views.
     */
    protected LockScreenViewModel mViewModel;

    protected LockScreenBinding(Object bindingComponent, View root, int localFieldCount,
            TextView lockGreeting, Button btnTouch, Button btnLogIn, Button btnSwitchAccount,
            ProgressBar lockLoading) {
        // localFieldCount is the number of observables the subclass watches; here it is 1, the
        // view model.
        super(bindingComponent, root, localFieldCount);
        this.lockGreeting = lockGreeting;
        this.btnTouch = btnTouch;
        this.btnLogIn = btnLogIn;
        this.btnSwitchAccount = btnSwitchAccount;
        this.lockLoading = lockLoading;
    }

    /**
     * The implementation registers the model for change notices, stores it and schedules a rebind.
     */
    public abstract void setViewModel(LockScreenViewModel viewModel);

    public LockScreenViewModel getViewModel() {
        // Returns the stored model as is, or null before any setViewModel.
        return mViewModel;
    }

    public static LockScreenBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the root, and no
        // parent layout params are applied to it.
        return DataBindingUtil.inflate(inflater, R.layout.lock_screen, null, false);
    }
}
