/*
 * Declares the views and view-model slot for a layout with an action button, a loading bar, an
 * icon, an included text-field binding and five text views. A concrete subclass fills these fields
 * from the inflated layout and implements setViewModel.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.payment.ServiceKeyViewModel;

public abstract class ProgressButtonBinding extends ViewDataBinding {

    public ProgressButtonBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ThemedButton actionButton
        , ProgressBar actionLoading
        , ImageView icon
        , TextFieldBinding inc
        , TextView title
        , TextView subtitle
        , TextView body
        , TextView footer
        , TextView caption
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mButton = actionButton;
        this.mProgress = actionLoading;
        this.mIcon = icon;
        this.mToolbar = inc;
        this.mTitle = title;
        this.mSubtitle = subtitle;
        this.mBody = body;
        this.mFooter = footer;
        this.mCaption = caption;
    }
    public final ThemedButton mButton;
    public final ProgressBar mProgress;
    public final ImageView mIcon;
    /**
     * This holds the binding of the included layout passed as inc, not a plain view, so its views
     * are reached through that binding.
     */
    public final TextFieldBinding mToolbar;
    public final TextView mTitle;
    public final TextView mSubtitle;
    public final TextView mBody;
    public final TextView mFooter;
    public final TextView mCaption;

    /**
     * Null until the subclass's setViewModel stores a value.
     */
    public ServiceKeyViewModel mViewModel;

    public abstract void setViewModel(ServiceKeyViewModel viewModel);
}
