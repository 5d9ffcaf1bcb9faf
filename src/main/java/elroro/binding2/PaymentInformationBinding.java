/*
 * Holds the views and nested bindings of a payment information screen, stored once by the
 * constructor in final fields. These include a pay button, a progress bar, card payment and upload
 * sections, a recycler list and three text views. A PaymentInformationViewModel presenter is set
 * through the abstract setPresenter. The static inflate methods build it from the
 * bx_fragment_payment_information layout.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.databinding.DataBindingUtil;
import elroro.paymentinfo.PaymentInformationViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class PaymentInformationBinding extends ViewDataBinding {
    /**
     * The only field the constructor does not set, so it starts null.
     */
    public PaymentInformationViewModel presenter;
    public final ThemedButton payButton;
    public final ProgressBar progressBar;
    public final CardPaymentBinding cardPayment;
    public final CardUploadBinding cardUpload;
    public final FrameLayout container;
    public final NestedScrollView scrollView;
    public final RecyclerView recyclerView;
    public final CheckboxProgressBinding checkboxProgress;
    public final PaymentDueBinding paymentDue;
    public final ProgressButtonBinding progressButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView footerText;

    public PaymentInformationBinding(Object bindingComponent, View root, int localFieldCount, ThemedButton payButton,
            ProgressBar progressBar, CardPaymentBinding cardPayment, CardUploadBinding cardUpload, FrameLayout container,
            NestedScrollView scrollView, RecyclerView recyclerView, CheckboxProgressBinding checkboxProgress,
            PaymentDueBinding paymentDue, ProgressButtonBinding progressButton, TextView titleText,
            TextView subtitleText, TextView footerText) {
        // localFieldCount only sizes ViewDataBinding's observed slots. The remaining arguments are
        // stored as given.
        super(bindingComponent, root, localFieldCount);
        this.payButton = payButton;
        this.progressBar = progressBar;
        this.cardPayment = cardPayment;
        this.cardUpload = cardUpload;
        this.container = container;
        this.scrollView = scrollView;
        this.recyclerView = recyclerView;
        this.checkboxProgress = checkboxProgress;
        this.paymentDue = paymentDue;
        this.progressButton = progressButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
    }

    public static PaymentInformationBinding inflate(LayoutInflater inflater) {
        // Supplies the default component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PaymentInformationBinding inflate(LayoutInflater inflater, Object component) {
        // Passes a null parent and false for attach, so the returned root is detached and has no
        // parent layout parameters. The caller must place it in a container.
        return (PaymentInformationBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.bx_fragment_payment_information, null, false, component);
    }

    public abstract void setPresenter(PaymentInformationViewModel presenter);
}
