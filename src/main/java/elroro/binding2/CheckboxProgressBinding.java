/*
 * Abstract data-binding holder for a payment-information form. It exposes a progress bar, a themed
 * checkbox and two text views, plus five nested bindings for the inputs and the search suggestion.
 * A subclass implements how a PaymentInfoViewModel is bound to these views.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedCheckbox;

import elroro.payment.PaymentInfoViewModel;

public abstract class CheckboxProgressBinding extends ViewDataBinding {

    public final ProgressBar progressBar;
    public final ThemedCheckbox checkbox;
    /**
     * Included layouts are held as their own binding objects, so their inner views are reached
     * through these fields' members rather than directly.
     */
    public final SearchSuggestionBinding searchSuggestion;
    public final TextFieldBinding firstInput;
    public final TextInputBinding textInput;
    public final TextFieldBinding secondInput;
    public final TextInputBinding5 actionInput;
    public final TextFieldBinding thirdInput;
    public final TextView titleText;
    public final TextView subtitleText;
    public PaymentInfoViewModel viewModel;

    public CheckboxProgressBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ProgressBar progressBar, ThemedCheckbox checkbox, SearchSuggestionBinding searchSuggestion,
        TextFieldBinding firstInput, TextInputBinding textInput, TextFieldBinding secondInput,
        TextInputBinding5 actionInput, TextFieldBinding thirdInput, TextView titleText,
        TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
        this.checkbox = checkbox;
        this.searchSuggestion = searchSuggestion;
        this.firstInput = firstInput;
        this.textInput = textInput;
        this.secondInput = secondInput;
        this.actionInput = actionInput;
        this.thirdInput = thirdInput;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Declared abstract, so only a subclass decides how the model updates the views. Assigning the
     * public viewModel field directly runs none of that logic.
     */
    public abstract void setViewModel(PaymentInfoViewModel viewModel);
}
