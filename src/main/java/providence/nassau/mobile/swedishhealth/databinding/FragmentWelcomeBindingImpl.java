// Maps fragment_welcome's views and switches between the username form and the sign-in web view
// as the welcome view model changes; the username field is bound both ways to the view model's
// username input.
package providence.nassau.mobile.swedishhealth.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome.WelcomeViewModel;

/**
 * Observes two objects: the welcome view model as local field 0 and its username input as local
 * field 1. A change to either sets the single dirty bit, and the next pass rebinds every bound
 * view.
 */
public class FragmentWelcomeBindingImpl extends FragmentWelcomeBinding {
    /**
     * Describes the one included layout, the username input, and where it is placed.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twelve slots: 0 is the root, 1 is the include's parent, 2 is the include's binding, and
        // 3–11 are the views in the table below.
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        // The username input is included inside the view in slot 1, and its binding is stored in
        // slot 2.
        sIncludes.setIncludes(1, new String[] {"layout_username_input"}, new int[] {2},
                new int[] {R.layout.layout_username_input});
        // Slots 0–2 are missing from this table because the root, the include parent and the
        // include binding are placed by the include table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.welcome_form, 3);
        sViewsWithIds.put(R.id.secondary_button, 4);
        sViewsWithIds.put(R.id.welcome_title, 5);
        sViewsWithIds.put(R.id.welcome_subtitle, 6);
        sViewsWithIds.put(R.id.welcome_error, 7);
        sViewsWithIds.put(R.id.btn_next, 8);
        sViewsWithIds.put(R.id.welcome_create_account, 9);
        sViewsWithIds.put(R.id.web_view, 10);
        sViewsWithIds.put(R.id.welcome_loading, 11);
    }

    /**
     * Starts with every bit set, so the first pass binds everything.
     */
    private long mDirtyFlags = -1L;

    /** What the user types goes into the username input. */
    private final InverseBindingListener inputTextAttrChanged = () -> {
        WelcomeViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // The new value returns as a change in field 1 and triggers a rebind.
            viewModel.username().setValue(inputLayout.inputText.getText().toString());
        }
    };

    public FragmentWelcomeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills the 12 slots from both tables.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private FragmentWelcomeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 counts the observed fields: the view model and its username input.
        super(bindingComponent, root, 2,
                (ScrollView) bindings[3], (ImageView) bindings[4], (TextView) bindings[5],
                (TextView) bindings[6], (LayoutUsernameInputBinding) bindings[2], (TextView) bindings[7],
                (Button) bindings[8], (TextView) bindings[9], (WebView) bindings[10],
                (ProgressBar) bindings[11]);
        ((View) bindings[0]).setTag(null);
        ((View) bindings[1]).setTag(null);
        setRootTag(root);
        // Schedules the first pass; this also installs the text watcher, even with no view model
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Resets the flags to the single full-rebind bit.
            mDirtyFlags = 0x1L;
        }
        // The include is invalidated too, so both rebind on the next pass.
        inputLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts as pending work for this binding.
        return inputLayout.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted here; the view model is set only through setViewModel.
        return false;
    }

    @Override
    public void setViewModel(WelcomeViewModel viewModel) {
        // Registers the view model as field 0 before storing it, replacing the earlier
        // registration.
        updateRegistration(0, viewModel);
        mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // A change to the view model or to its username input is handled the same way.
        if (localFieldId == 0 || localFieldId == 1) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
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
        WelcomeViewModel viewModel = mViewModel;
        if ((dirtyFlags & 0x1L) != 0 && viewModel != null) {
            // The form shows until the sign-in page takes over; the spinner covers page loads and
            // the token exchange.
            boolean loginStarted = viewModel.isLoginStarted();
            // Example: screen visible and sign-in not started gives a VISIBLE form and a GONE web
            // view. Once sign-in has started, the form is GONE whatever isScreenVisible returns.
            welcomeForm.setVisibility(viewModel.isScreenVisible() && !loginStarted ? View.VISIBLE : View.GONE);
            webView.setVisibility(loginStarted ? View.VISIBLE : View.GONE);
            welcomeLoading.setVisibility(viewModel.isLoading() ? View.VISIBLE : View.GONE);
            welcomeError.setVisibility(viewModel.isErrorVisible() ? View.VISIBLE : View.GONE);
            WelcomeViewModel.UsernameInput username = viewModel.username();
            // Registered on each pass rather than in setViewModel, so the binding follows whatever
            // object username() returns.
            updateRegistration(1, username);
            // Text equal to what is already shown is skipped, so writing back typed text does not
            // reset the cursor.
            TextViewBindingAdapter.setText(inputLayout.inputText, username.getValue());
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Installed even with no view model; typing is then dropped by the listener. Passing
            // the same instance every time replaces the earlier watcher with an identical one.
            TextViewBindingAdapter.setTextWatcher(inputLayout.inputText, null, null, null, inputTextAttrChanged);
        }
        // Runs the include's own pending bindings after its text was set.
        executeBindingsOn(inputLayout);
    }
}
