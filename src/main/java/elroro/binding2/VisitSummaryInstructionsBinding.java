/*
 * Abstract data-binding holder for a list item showing a visit summary's additional instructions.
 * It keeps references to a themed button, a progress bar, a container, six text views and a
 * LoadingViewModel. The static inflate methods build it from
 * bx_list_item_visit_summary_additional_instructions.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.databinding.BindingComponentProvider;
import elroro.loading.LoadingViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VisitSummaryInstructionsBinding extends ViewDataBinding {

    public final ThemedButton actionButton;
    public final ProgressBar progressBar;
    public final ConstraintLayout container;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView instructionText;
    public final TextView footerText;
    public final TextView hintText;
    public final TextView actionText;
    /**
     * Not final and not set by the constructor; it stays null until something assigns it.
     */
    public LoadingViewModel viewModel;

    public VisitSummaryInstructionsBinding(Object _bindingComponent, View _root,
        int _localFieldCount, ThemedButton actionButton, ProgressBar progressBar,
        ConstraintLayout container, TextView titleText, TextView subtitleText,
        TextView instructionText, TextView footerText, TextView hintText, TextView actionText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.container = container;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.instructionText = instructionText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.actionText = actionText;
    }

    /**
     * Takes the parent so layout parameters come from it. Pass attachToRoot false when the parent
     * attaches child views itself, as RecyclerView requires.
     */
    public static VisitSummaryInstructionsBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static VisitSummaryInstructionsBinding inflate(LayoutInflater inflater,
        ViewGroup root, boolean attachToRoot, Object component) {
        // The other overload delegates here with the default component, which is handed to
        // inflateInternal unchanged.
        return ViewDataBinding.<VisitSummaryInstructionsBinding>inflateInternal(inflater, R.layout.bx_list_item_visit_summary_additional_instructions, root, attachToRoot, component);
    }
}
