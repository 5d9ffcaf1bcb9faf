/*
 * Base binding for the bx_fragment_virtual_visit_feedback layout. A subclass passes in the submit
 * button, progress bar, yes/no radio buttons, text views and comment field, plus buttonBar, itself
 * a TextInputFormBinding for a nested layout. The TextLimitViewModel arrives through an abstract
 * setter, and the static inflate methods create the binding without a parent view.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.textlimit.TextLimitViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VirtualVisitFeedbackBinding extends ViewDataBinding {
    public final ThemedButton submitButton;
    public final ProgressBar progressBar;
    public final View divider;
    /**
     * Typed as a binding rather than a view, so the nested layout's views are reached through that
     * binding's own fields.
     */
    public final TextInputFormBinding buttonBar;
    public final RadioButton yesRadioButton;
    public final RadioButton noRadioButton;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView questionText;
    public final TextView footerText;
    public final TextView hintText;
    public final EditText commentInput;
    public TextLimitViewModel viewModel;

    public VirtualVisitFeedbackBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ThemedButton submitButton, ProgressBar progressBar, View divider, TextInputFormBinding buttonBar,
            RadioButton yesRadioButton, RadioButton noRadioButton, TextView titleText, TextView subtitleText,
            TextView questionText, TextView footerText, TextView hintText, EditText commentInput) {
        super(_bindingComponent, _root, _localFieldCount);
        this.submitButton = submitButton;
        this.progressBar = progressBar;
        this.divider = divider;
        this.buttonBar = buttonBar;
        this.yesRadioButton = yesRadioButton;
        this.noRadioButton = noRadioButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.questionText = questionText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.commentInput = commentInput;
    }

    public abstract void setViewModel(TextLimitViewModel viewModel);

    /**
     * Passes the value of elroro.r3.d.d() as the binding component for the call below.
     */
    public static VirtualVisitFeedbackBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, elroro.r3.d.d());
    }

    @Deprecated
    public static VirtualVisitFeedbackBinding inflate(LayoutInflater inflater,
        Object _bindingComponent) {
        // With no parent and attachToRoot false, the root view gets no layout parameters from a
        // container and is not attached. The caller must add it to a hierarchy itself.
        return ViewDataBinding.inflateInternal(inflater, R.layout.bx_fragment_virtual_visit_feedback, null, false, _bindingComponent);
    }
}
