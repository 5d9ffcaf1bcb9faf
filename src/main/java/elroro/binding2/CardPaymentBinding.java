/*
 * Declares the views and view-model slot of the card payment layout. The constructor stores the
 * included name input binding, the card entry widget and three text views, and a subclass
 * implements setViewModel.
 */
package elroro.binding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.stripe.android.view.CardMultilineWidget;

import elroro.payment.SelfPayCardViewModel;

public abstract class CardPaymentBinding extends ViewDataBinding {

    public final InputTypedBinding inputLayout;

    public final CardMultilineWidget cardWidget;

    public final TextView firstText;

    public final TextView secondText;

    public final TextView thirdText;

    /**
     * Read by the subclass on each binding pass. It stays null until setViewModel is called.
     */
    public SelfPayCardViewModel mViewModel;

    public CardPaymentBinding(Object bindingComponent, View root, int localFieldCount,
                              InputTypedBinding inputLayout, CardMultilineWidget cardWidget,
                              TextView firstText, TextView secondText, TextView thirdText) {
        super(bindingComponent, root, localFieldCount);
        this.inputLayout = inputLayout;
        this.cardWidget = cardWidget;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    public abstract void setViewModel(SelfPayCardViewModel viewModel);
}
