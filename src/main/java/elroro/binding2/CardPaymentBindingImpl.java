/*
 * Keeps the card payment views in step with a SelfPayCardViewModel by means of a bitmask of dirty
 * flags. setViewModel and change notices from the model OR bits into mDirtyFlags under a lock and
 * schedule a rebind. executeBindings then takes and clears the flags, reads only the properties
 * whose masks are hit, and pushes those values into the views. The included name input binding
 * receives the NameValidator read from the model, and it is executed at the end of each pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import elroro.payment.SelfPayCardViewModel;
import elroro.validation.NameValidator;

import providence.nassau.mobile.providencehealth.R;

public class CardPaymentBindingImpl extends CardPaymentBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // There are six binding slots. Slot 0, the root, includes bx_layout_input_typed, and the
        // binding for that layout lands in slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        sIncludes.setIncludes(0,
            new String[] {"bx_layout_input_typed"},
            new int[] {4},
            new int[] {R.layout.bx_layout_input_typed});
        sViewsWithIds = new SparseIntArray();
        // The card widget has no binding tag, so it is found by its id and placed in slot 5.
        sViewsWithIds.put(R.id.layoutCardWidget, 5);
    }

    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Starts with every bit set. The constructor then narrows it to the full-refresh bit through
     * invalidateAll.
     */
    public long mDirtyFlags = -1L;

    public CardPaymentBindingImpl(elroro.r3.c bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    public CardPaymentBindingImpl(elroro.r3.c bindingComponent, View root, Object[] bindings) {
        // The count of 3 observed fields matches the listener slots used below: 0 for the included
        // layout, 1 for the NameValidator and 2 for the view model.
        super(bindingComponent, root, 3
            , (elroro.binding2.InputTypedBinding) bindings[4]
            , (com.stripe.android.view.CardMultilineWidget) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            );
        // Links the included binding to this one, so its rebinds run as part of this binding's
        // passes.
        setContainedBinding(this.inputLayout);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.firstText.setTag(null);
        this.secondText.setTag(null);
        this.thirdText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x80 is in every mask in executeBindings, so the next pass rereads every
                // property. This bit alone also triggers the fixed name-on-card label.
                mDirtyFlags = 0x80L;
        }
        inputLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (inputLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Any other id leaves the binding unchanged and returns false. A value of the wrong type
        // fails the cast with a ClassCastException.
        boolean variableSet = true;
            // 178 is the data binding id of the viewModel variable
            if (178 == variableId) {
                setViewModel((SelfPayCardViewModel) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setViewModel(SelfPayCardViewModel ViewModel) {
        // Moves the slot 2 listener from the old model to this one, so later notices from it
        // arrive in onChangeViewModel.
        updateRegistration(2, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 is in every property mask, so a new model refreshes every view that depends
            // on the model.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }
    @Override
    public void setLifecycleOwner(elroro.d4.r lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner as this one.
        this.inputLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeInputLayout((elroro.binding2.InputTypedBinding) object, fieldId);
            case 2 :
                return onChangeViewModel((SelfPayCardViewModel) object, fieldId);
            case 1 :
                return onChangeCardModel((NameValidator) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeInputLayout(elroro.binding2.InputTypedBinding InputLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Each property id sets its own bit, and each of these bits lies in just one mask in
     * executeBindings: 180 sets 0x8 (showCard), 10 sets 0x10 (billingAmountTitle), 9 sets 0x20
     * (cardIdentifier), 12 sets 0x40 (billingNote), and 11 sets 0x2 (the NameValidator). For
     * example, id 10 gives 0x10, which only mask 0x94 holds, so only firstText is updated.
     */
    public final boolean onChangeViewModel(SelfPayCardViewModel ViewModel, int fieldId) {
        // fieldId 0 means that every property of the view model changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 180) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 12) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 11) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeCardModel(NameValidator CardModel, int fieldId) {
        // Fired by the NameValidator registered in slot 1. It shares bit 0x2 with view-model id
        // 11, so either change re-fetches the validator and hands it to the included binding.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the flags under the lock means a change that arrives during this
            // pass sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelBillingAmountTitle = null;
        java.lang.String viewModelCardIdentifier = null;
        int viewModelShowCard = 0;
        NameValidator cardModel = null;
        java.lang.String viewModelBillingNote = null;
        SelfPayCardViewModel viewModel = mViewModel;

        // Mask 0xfe covers every bit except 0x1. So a pass started only by the included binding's
        // change skips all model reads.
        if ((dirtyFlags & 0xfeL) != 0) {


            if ((dirtyFlags & 0x8cL) != 0) {

                    if (viewModel != null) {
                        // read viewModel.showCard
                        viewModelShowCard = viewModel.getShowCard();
                    }
            }
            if ((dirtyFlags & 0x94L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.billingAmountTitle
                        viewModelBillingAmountTitle = viewModel.getBillingAmountTitle();
                    }
            }
            if ((dirtyFlags & 0xa4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cardIdentifier
                        viewModelCardIdentifier = viewModel.getCardIdentifier();
                    }
            }
            if ((dirtyFlags & 0x86L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getInputLayout
                        cardModel = viewModel.getInputLayout();
                    }

                    // Re-registers slot 1 on the validator just read, which drops the listener on
                    // any previous validator. With no model, it registers null.
                    updateRegistration(1, cardModel);
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.billingNote
                        viewModelBillingNote = viewModel.getBillingNote();
                    }
            }
        }
        // Only a full refresh sets this label, because it comes from a string resource and does
        // not depend on the model.
        if ((dirtyFlags & 0x80L) != 0) {

            this.inputLayout.setText(getRoot().getResources().getString(R.string.bx_name_on_card));
        }
        if ((dirtyFlags & 0x86L) != 0) {

            this.inputLayout.setViewModel(cardModel);
        }
        if ((dirtyFlags & 0x8cL) != 0) {

            // With no model this stays 0, which is View.VISIBLE. Otherwise, the model's showCard
            // value goes straight to setVisibility.
            this.rootLayout.setVisibility(viewModelShowCard);
        }
        if ((dirtyFlags & 0x94L) != 0) {

            elroro.s3.d.f(this.firstText, viewModelBillingAmountTitle);
        }
        if ((dirtyFlags & 0xa4L) != 0) {

            elroro.s3.d.f(this.secondText, viewModelCardIdentifier);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            elroro.s3.d.f(this.thirdText, viewModelBillingNote);
        }
        // Runs the included binding's pending work after its validator was set above, so the name
        // field binds in the same pass.
        executeBindingsOn(inputLayout);
    }
}
