/*
 * Binds a visit-feedback screen to a TextLimitViewModel. The model's loading, text, counter text,
 * validity and submit flags drive the submit button, progress bar, radio buttons, title text and
 * comment field. It hosts an included TextInputFormBinding (buttonBar), passes it the model's
 * RatingState and a fixed string, and runs the included binding's bindings at the end of each
 * pass. Three observable slots carry change callbacks: 0 for the included binding, 1 for the
 * RatingState, 2 for the view model. Each callback becomes a dirty bit that executeBindings
 * consumes under the lock, and comment edits flow back through valueListener to setText.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.adapters.CompoundButtonBindingAdapter;
import elroro.adapters.TextViewBindingAdapter;
import elroro.databinding.DataBindingComponent;
import elroro.databinding.InverseBindingListener;
import elroro.lifecycle.LifecycleOwner;
import elroro.rating.RatingState;
import elroro.textlimit.TextLimitViewModel;

import providence.nassau.mobile.providencehealth.R;

public class VirtualVisitRatingBinding extends VirtualVisitFeedbackBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    public static final SparseIntArray VIEW_IDS;

    static  {
        INCLUDES = new ViewDataBinding.IncludedLayouts(14);
        // The container in slot 1 includes bx_layout_rating_dropdown, whose binding occupies slot
        // 9. The table is sized for all 14 slots.
        INCLUDES.setIncludes(1, new String[]{"bx_layout_rating_dropdown"}, new int[]{9}, new int[]{R.layout.bx_layout_rating_dropdown});
        VIEW_IDS = new SparseIntArray();
        // The three title views and the divider have no tags and take slots 10 to 13. The
        // divider's id comes from the maps library's R class.
        VIEW_IDS.put(R.id.txtTitle1, 10);
        VIEW_IDS.put(R.id.txtTitle2, 11);
        VIEW_IDS.put(R.id.txtTitle3, 12);
        VIEW_IDS.put(com.google.android.libraries.maps.R.id.divider, 13);
    }

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final ConstraintLayout container;

    // Writes the edited comment back into the view model
    public InverseBindingListener valueListener = new InverseBindingListener(){
        @Override
        public void onChange() {
            String value = TextViewBindingAdapter.getTextString(VirtualVisitRatingBinding.this.commentInput);
            TextLimitViewModel vm = VirtualVisitRatingBinding.this.viewModel;
            {
                // Without a view model the typed comment is dropped, not stored.
                if ((((vm) != (null)) ? 1 : 0) != 0) {
                    {
                        vm.setText(value);
                    }
                }
            }
        }
    };
    /**
     * The bits are 0x1 (included binding changed), 0x2 (RatingState changed or model id 111), 0x4
     * (model), 0x8 (loading, id 77), 0x10 (text, id 182), 0x20 (counter, id 91), 0x40 (valid, id
     * 90), 0x80 (submit enabled, id 172) and 0x100 (full rebind). Every access is made under
     * synchronized(this).
     */
    public long dirtyFlags;

    public VirtualVisitRatingBinding(DataBindingComponent $bindingComponent, View root) {
        // Maps the 14 slots, including the included layout's binding, into an array indexed by
        // slot.
        this(
                $bindingComponent, root, ViewDataBinding.mapBindings(
                        $bindingComponent, root, 14, INCLUDES, VIEW_IDS));
    }

    public VirtualVisitRatingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots. Slot 0 (the scroll view root) and slot 1 (the
        // container) are kept here, and the other slots go to the superclass.
        super(
                bindingComponent, root, 3
                , ((ThemedButton) (bindings[6])), ((ProgressBar) (bindings[7])), ((View) (bindings[13])), ((TextInputFormBinding) (bindings[9])), ((RadioButton) (bindings[5])), ((RadioButton) (bindings[4])), ((TextView) (bindings[3])), ((TextView) (bindings[8])), ((TextView) (bindings[10])), ((TextView) (bindings[11])), ((TextView) (bindings[12])), ((EditText) (bindings[2])));
        this.dirtyFlags = -1L;
        this.submitButton.setTag(null);
        this.progressBar.setTag(null);
        // Marks buttonBar as contained by this binding. Its bindings are then run from here
        // through executeBindingsOn rather than on their own.
        setContainedBinding(this.buttonBar);
        this.scrollView =  ((NestedScrollView) (bindings[0]));
        this.scrollView.setTag(null);
        this.container =  ((ConstraintLayout) (bindings[1]));
        this.container.setTag(null);
        this.yesRadioButton.setTag(null);
        this.noRadioButton.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.commentInput.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 256 is 0x100, the bit in every mask below. The included binding is invalidated too,
            // so both refresh fully.
            dirtyFlags = 256;
        }
        buttonBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Work is still pending while either this binding or buttonBar has unapplied changes.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (buttonBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the view model variable is accepted here. Any other id, or a wrong type, behaves as
        // in the other setters: false, or a failed cast.
        if (178 == variableId) {
            setViewModel(((TextLimitViewModel) (variable)));
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable TextLimitViewModel ViewModel) {
        // Slot 2 watches the model, and bit 0x4 is in every model-driven mask, so a new model
        // refreshes all of them.
        updateRegistration(2, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner so the included binding uses the same lifecycle as this one.
        super.setLifecycleOwner(lifecycleOwner);
        buttonBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by observable slot: 0 is buttonBar, 1 is the current RatingState and 2 is the
        // view model. Other slots return false.
        switch (localFieldId) {
            case 0 :
                return onChangeIncludedBinding(((TextInputFormBinding) (object)), fieldId);
            case 1 :
                return onChangeRatingState(((RatingState) (object)), fieldId);
            case 2 :
                return onChangeViewModel(((TextLimitViewModel) (object)), fieldId);
        }
        return false;
    }
    public final boolean onChangeIncludedBinding(TextInputFormBinding IncludedBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeRatingState(RatingState ViewModel, int fieldId) {
        // A whole RatingState change sets 0x2, the same bit as model property 111. Either one
        // re-reads getViewModel and passes the result to buttonBar.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    // Field ids are the generated property ids of the view model
    public final boolean onChangeViewModel(TextLimitViewModel ViewModel, int fieldId) {
        // For example, id 90 sets 0x40. Only mask 0x144 contains it, so the next pass re-reads
        // isValid and resets the two radio buttons. Unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 77) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 111) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 182) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 91) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 90) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 172) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the bits together under the lock keeps changes that arrive mid-pass
        // for a later pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TextLimitViewModel viewModel = this.viewModel;
        java.lang.String counterText = null;
        boolean submitEnabled = false;
        boolean valid = false;
        boolean notValid = false;
        boolean loading = false;
        boolean notLoading = false;
        boolean hasText = false;
        java.lang.String text = null;
        int textColor = 0;
        RatingState ratingState = null;
        int buttonBarVisibility = 0;
        int submitButtonVisibility = 0;
        int progressBarVisibility = 0;

        // 0x1fe excludes 0x1. A change in buttonBar reads nothing from the model here, and it is
        // left to executeBindingsOn at the end.
        if (((dirtyFlags & 0x1feL) != 0)) {
            // When loading is true: buttonBar is GONE, submitButton is INVISIBLE (it keeps its
            // space), progressBar is VISIBLE, and subtitleText and commentInput are disabled. When
            // loading is false, which includes having no model, all of these flip and progressBar
            // is INVISIBLE.
            if (((dirtyFlags & 0x10cL) != 0)) {
                if (viewModel != null) {
                    // read viewModel.loading
                    loading = viewModel.getLoading();
                }
                if (((dirtyFlags & 0x10cL) != 0)) {
                    if (loading) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x100000L;
                    }
                    else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                        dirtyFlags |= 0x80000L;
                    }
                }
                buttonBarVisibility = ((loading) ? (View.GONE) : (View.VISIBLE));
                submitButtonVisibility = ((loading) ? (View.INVISIBLE) : (View.VISIBLE));
                notLoading = !loading;
                progressBarVisibility = ((loading) ? (View.VISIBLE) : (View.INVISIBLE));
            }
            if (((dirtyFlags & 0x114L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.text
                    text = viewModel.getText();
                }
                // A null or empty text counts as no text. For example, "" gives length 0, so
                // hasText is false and titleText is grey. "ok" gives length 2, so hasText is true
                // and the color is black.
                hasText = (((text) != (null)) ? (text.length()) : 0) > 0;
                if (((dirtyFlags & 0x114L) != 0)) {
                    dirtyFlags |= ((hasText) ? 0x10000L : 0x8000L);
                }
                textColor = getColorFromResource(this.titleText, ((hasText) ? (org.elroro.R.color.black) : (org.elroro.R.color.gray2)));
            }
            if (((dirtyFlags & 0x144L) != 0)) {
                if (viewModel != null) {
                    valid = viewModel.isValid();
                }
                // yesRadioButton is checked when the model is not valid, and noRadioButton when it
                // is. With no model, valid is false, so yesRadioButton is checked.
                notValid = !valid;
            }
            if (((dirtyFlags & 0x106L) != 0)) {
                if (viewModel != null) {
                    ratingState = viewModel.getViewModel();
                }
                // Observation of slot 1 follows whichever RatingState the model returns now. A
                // null model passes null here and to buttonBar.setViewModel.
                updateRegistration(1, ratingState);
            }
            if (((dirtyFlags & 0x184L) != 0)) {
                if (viewModel != null) {
                    submitEnabled = viewModel.isSubmitEnabled();
                }
                if (((dirtyFlags & 0x184L) != 0)) {
                    dirtyFlags |= ((submitEnabled) ? 0x1000L : 0x800L);
                }
            }
            if (((dirtyFlags & 0x124L) != 0)) {
                if (viewModel != null) {
                    // read viewModel.counterText
                    counterText = viewModel.getCounterText();
                }
            }
        }
        if (((dirtyFlags & 0x184L) != 0)) {
            this.submitButton.setEnabled(submitEnabled);
        }
        if (((dirtyFlags & 0x10cL) != 0)) {
            this.submitButton.setVisibility(submitButtonVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
            this.buttonBar.getRoot().setVisibility(buttonBarVisibility);
            this.subtitleText.setEnabled(notLoading);
            this.commentInput.setEnabled(notLoading);
        }
        // Only a full rebind sets buttonBar's fixed input text and attaches valueListener to
        // commentInput. Ordinary property changes leave both untouched.
        if (((dirtyFlags & 0x100L) != 0)) {
            this.buttonBar.setInputText(this.getRoot().getResources().getString(R.string.bx_virtual_visit_rate_experience));
            TextViewBindingAdapter.setTextWatcher(this.commentInput, null, null, null, valueListener);
        }
        if (((dirtyFlags & 0x106L) != 0)) {
            // buttonBar receives this pass's RatingState before executeBindingsOn runs its
            // bindings below.
            this.buttonBar.setViewModel(ratingState);
        }
        if (((dirtyFlags & 0x144L) != 0)) {
            CompoundButtonBindingAdapter.setChecked(this.yesRadioButton, notValid);
            CompoundButtonBindingAdapter.setChecked(this.noRadioButton, valid);
        }
        if (((dirtyFlags & 0x124L) != 0)) {
            TextViewBindingAdapter.setText(this.titleText, counterText);
        }
        // The title color and the comment text share the text bits 0x114, so they always change
        // together.
        if (((dirtyFlags & 0x114L) != 0)) {
            this.titleText.setTextColor(textColor);
            TextViewBindingAdapter.setText(this.commentInput, text);
        }
        // Runs buttonBar's pending bindings last, so it sees the variables set earlier in this
        // pass.
        executeBindingsOn(buttonBar);
    }
}
