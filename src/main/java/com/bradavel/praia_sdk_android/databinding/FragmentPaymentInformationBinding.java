/*
 * Wires the payment-information screen to a PaymentInfoViewModel in both directions. The
 * constructor looks up the top-level views, wraps each payment section in a small holder class,
 * and registers text listeners that copy what the user types into the view model's insurance and
 * service-key inputs. setViewModel, or setVariable with BR.viewModel, stores the model and
 * registers it with the base class. bind then reads the model's flags to pick which sections show,
 * and pushes error texts, picker choices, card images and the price line back into the views.
 */
package com.bradavel.praia_sdk_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.library.baseAdapters.BR;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.praia_sdk_android.R;
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.PaymentInfoViewModel;
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.InsuranceSourceItem;
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.InsuranceSourceState;
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.ServiceKeyViewModel;
import com.stripe.android.view.CardMultilineWidget;

/**
 * Binding of bx_fragment_payment_information: the page of the chosen payment source shows (card
 * photos for insurance in a retail booking, the insurer's details otherwise, self pay, card or
 * service key), the spinner follows loading, and Continue is enabled while a source is chosen and
 * nothing is loading. What the user types goes to the page's inputs.
 */
public class FragmentPaymentInformationBinding extends ObservingBinding {
    @NonNull
    public final LinearLayout layoutRetailInfo;
    @NonNull
    public final RecyclerView recyclerTabs;
    @NonNull
    public final InsuranceCardLayout layoutInsuranceCard;
    @NonNull
    public final LinearLayout layoutSelfPay;
    @NonNull
    public final InsuranceLayout layoutInsurance;
    @NonNull
    public final CardLayout layoutCard;
    @NonNull
    public final ServiceKeyLayout layoutServiceKey;
    @NonNull
    public final ProgressBar progressLoading;
    @NonNull
    public final Button btnContinue;
    /**
     * Null until setViewModel runs. The text listeners and bind both check it, so input typed
     * before a model is set is not forwarded.
     */
    @Nullable
    private PaymentInfoViewModel viewModel;

    public FragmentPaymentInformationBinding(@NonNull View root) {
        // The 1 passed here pairs with the single observe slot, 0, used in setViewModel.
        super(root, 1);
        layoutRetailInfo = root.findViewById(R.id.layoutRetailInfo);
        recyclerTabs = root.findViewById(R.id.recyclerTabs);
        layoutInsuranceCard = new InsuranceCardLayout(root);
        layoutSelfPay = root.findViewById(R.id.layoutSelfPay);
        layoutInsurance = new InsuranceLayout(root);
        layoutCard = new CardLayout(root);
        layoutServiceKey = new ServiceKeyLayout(root);
        progressLoading = root.findViewById(R.id.progressLoading);
        btnContinue = root.findViewById(R.id.btnContinue);
        // Listeners are registered here, before any view model exists, which is why each one
        // checks viewModel on every change. A change while no model is set is dropped, not queued.
        onTextChanged(layoutInsurance.inputInsuranceProvider, t -> { if (viewModel != null) viewModel.getInsuranceViewModel().getPayerField().setValue(t); });
        onTextChanged(layoutInsurance.inputMemberId, t -> { if (viewModel != null) viewModel.getInsuranceViewModel().getMemberIdInput().setValue(t); });
        onTextChanged(layoutInsurance.inputGroupNumber, t -> { if (viewModel != null) viewModel.getInsuranceViewModel().getGroupNumberInput().setValue(t); });
        onTextChanged(layoutServiceKey.inputServiceKey, t -> { if (viewModel != null) viewModel.getCouponViewModel().getServiceKeyInput().setValue(t); });
    }

    @NonNull
    public static FragmentPaymentInformationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the returned root
        // itself.
        return new FragmentPaymentInformationBinding(inflateLayout(inflater, R.layout.bx_fragment_payment_information, null, false));
    }

    @Nullable
    public PaymentInfoViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable PaymentInfoViewModel viewModel) {
        this.viewModel = viewModel;
        // May be called with null. bind then returns early and leaves the views as they were.
        observe(0, viewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other variable id is refused with false so the caller can tell it was not applied. A
        // BR.viewModel value of another type fails the cast.
        if (variableId != BR.viewModel) {
            return false;
        }
        setViewModel((PaymentInfoViewModel) variable);
        return true;
    }

    @Override
    protected void bind() {
        PaymentInfoViewModel vm = viewModel;
        // With no model, the views keep whatever state the last bind gave them.
        if (vm == null) {
            return;
        }
        // Insurance splits on the flow: in a retail booking the card-photo section shows and the
        // insurer-details section hides, and outside it the reverse. For example, getInsurance
        // true with retail false shows only layoutInsurance, and getInsurance false hides both.
        boolean retail = vm.isRetailFlow();
        setVisible(layoutInsuranceCard.root, vm.getInsurance() && retail);
        setVisible(layoutInsurance.root, vm.getInsurance() && !retail);
        setVisible(layoutSelfPay, vm.getPaymentSource() == com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource.SelfPay);
        // The self-pay, card and service-key sections each follow their own flag, and nothing here
        // stops more than one from being visible at once.
        setVisible(layoutCard.root, vm.getSelfPayCard());
        setVisible(layoutServiceKey.root, vm.getServiceKey());
        setVisible(progressLoading, vm.getLoading());
        // Continue needs both a submittable form and no pending load. For example, submitEnabled
        // true with loading true still leaves the button disabled.
        btnContinue.setEnabled(vm.getSubmitEnabled() && !vm.getLoading());
        InsuranceSourceState cards = vm.getPaymentMethodViewModel();
        // A null image leaves the view's current drawable in place rather than clearing it.
        if (cards.getFrontCardImage() != null) {
            layoutInsuranceCard.viewFrontCardBorder.setImageDrawable(cards.getFrontCardImage());
        }
        if (cards.getBackCardImage() != null) {
            layoutInsuranceCard.viewBackCardBorder.setImageDrawable(cards.getBackCardImage());
        }
        InsuranceSourceItem insurance = vm.getInsuranceViewModel();
        // Date of birth and gender only flow from the model into their inputs; unlike the three
        // insurer text fields, they have no text listener.
        setText(layoutInsurance.fieldDateOfBirth.input, insurance.getDateOfBirth().getValue());
        setText(layoutInsurance.fieldGender.input, insurance.getGenderField().getSelectedItem());
        setText(layoutInsurance.txtInsuranceError, insurance.getPayerField().getErrorMessage());
        ServiceKeyViewModel key = vm.getCouponViewModel();
        // The error is set only while errorVisible is true. Otherwise null is passed, which clears
        // the EditText's error indicator.
        layoutServiceKey.inputServiceKey.setError(key.getServiceKeyInput().getErrorVisible() ? key.getServiceKeyInput().getErrorMessage() : null);
        // With a key applied, the line joins the amount text, an arrow and the discount text, so
        // amount "A" and discount "B" give "A → B". Otherwise only the amount text shows.
        setText(layoutServiceKey.txtOriginalPrice, key.getApplied() ? key.getAmountText() + " \u2192 " + key.getDiscountText() : key.getAmountText());
    }

    /** The insurance-card photos of a retail booking. */
    public static final class InsuranceCardLayout {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final ImageView viewFrontCardBorder;
        @NonNull
        public final ImageView viewBackCardBorder;
        @NonNull
        public final TextView txtSkipStep;

        InsuranceCardLayout(@NonNull View parent) {
            root = parent.findViewById(R.id.layoutInsuranceCard);
            viewFrontCardBorder = parent.findViewById(R.id.viewFrontCardBorder);
            viewBackCardBorder = parent.findViewById(R.id.viewBackCardBorder);
            txtSkipStep = parent.findViewById(R.id.txtSkipStep);
        }
    }

    /** The insurer's details of a virtual visit. */
    public static final class InsuranceLayout {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText inputInsuranceProvider;
        @NonNull
        public final EditText inputMemberId;
        @NonNull
        public final EditText inputGroupNumber;
        @NonNull
        public final TextView txtInsuranceError;
        @NonNull
        public final PickerField fieldDateOfBirth;
        @NonNull
        public final PickerField fieldGender;

        InsuranceLayout(@NonNull View parent) {
            root = parent.findViewById(R.id.layoutInsurance);
            inputInsuranceProvider = parent.findViewById(R.id.inputInsuranceProvider);
            inputMemberId = parent.findViewById(R.id.inputMemberId);
            inputGroupNumber = parent.findViewById(R.id.inputGroupNumber);
            txtInsuranceError = parent.findViewById(R.id.txtInsuranceError);
            // The found views are cast to the constructor's LinearLayout and EditText parameter
            // types, so an id pointing at another kind of view fails here.
            fieldDateOfBirth = new PickerField(parent.findViewById(R.id.fieldDateOfBirth), parent.findViewById(R.id.inputDateOfBirth));
            fieldGender = new PickerField(parent.findViewById(R.id.fieldGender), parent.findViewById(R.id.inputGender));
        }
    }

    /** A field that opens a picker: its container and the input showing the choice. */
    public static final class PickerField {
        @NonNull
        public final LinearLayout inputLayout;
        @NonNull
        public final EditText input;

        PickerField(@NonNull LinearLayout inputLayout, @NonNull EditText input) {
            this.inputLayout = inputLayout;
            this.input = input;
        }
    }

    /** The card of a virtual visit's self pay. */
    public static final class CardLayout {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final CardMultilineWidget cardInputWidget;

        CardLayout(@NonNull View parent) {
            root = parent.findViewById(R.id.layoutCard);
            // The card input is the Stripe library's multiline card widget. This binding only
            // exposes it and reads nothing from it in bind.
            cardInputWidget = parent.findViewById(R.id.cardInputWidget);
        }
    }

    /** The service key of a virtual visit. */
    public static final class ServiceKeyLayout {
        @NonNull
        public final LinearLayout root;
        @NonNull
        public final EditText inputServiceKey;
        @NonNull
        public final TextView txtOriginalPrice;
        /**
         * Neither this button nor txtSkipStep gets a listener here. Only the service-key text is
         * forwarded to the model.
         */
        @NonNull
        public final Button btnApplyServiceKey;

        ServiceKeyLayout(@NonNull View parent) {
            root = parent.findViewById(R.id.layoutServiceKey);
            inputServiceKey = parent.findViewById(R.id.inputServiceKey);
            txtOriginalPrice = parent.findViewById(R.id.txtOriginalPrice);
            btnApplyServiceKey = parent.findViewById(R.id.btnApplyServiceKey);
        }
    }
}
