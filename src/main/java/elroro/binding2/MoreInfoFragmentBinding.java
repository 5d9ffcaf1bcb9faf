/*
 * Declares the image and eight text views of the more-info screen and inflates its layout. inflate
 * uses the default binding component from BindingComponentProvider. Both inflate paths pass a null
 * parent and do not attach, so the caller places the root view itself. setViewModel is abstract,
 * and the concrete binding decides how MoreInfoViewModel data reaches the views.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.bindingcore.BindingComponentProvider;
import elroro.moreinfo.MoreInfoViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class MoreInfoFragmentBinding extends ViewDataBinding {
    public final TextView actionText;
    public final TextView bodyText;
    public final TextView captionText;
    public final TextView dateText;
    public final TextView footerText;
    public final ImageView image;
    public final TextView priceText;
    public final TextView statusText;
    public final TextView titleText;
    public MoreInfoViewModel viewModel;

    /**
     * The concrete binding receives the model here; viewModel holds whatever it stores.
     */
    public abstract void setViewModel(MoreInfoViewModel viewModel);

    @Deprecated
    public static MoreInfoFragmentBinding inflateWithComponent(LayoutInflater layoutInflater, Object bindingComponent) {
        // A null parent means the root gets no layout params from a container at inflation time.
        return (MoreInfoFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_fragment_more_info, null, false, bindingComponent);
    }

    public static MoreInfoFragmentBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, BindingComponentProvider.getDefaultComponent());
    }

    /**
     * The views located by the concrete binding are only stored here; nothing is bound yet.
     */
    public MoreInfoFragmentBinding(Object bindingComponent, View root, int localFieldCount, ImageView image, TextView titleText, TextView bodyText, TextView captionText, TextView footerText, TextView actionText, TextView priceText, TextView dateText, TextView statusText) {
        super(bindingComponent, root, localFieldCount);
        this.image = image;
        this.titleText = titleText;
        this.bodyText = bodyText;
        this.captionText = captionText;
        this.footerText = footerText;
        this.actionText = actionText;
        this.priceText = priceText;
        this.dateText = dateText;
        this.statusText = statusText;
    }
}
