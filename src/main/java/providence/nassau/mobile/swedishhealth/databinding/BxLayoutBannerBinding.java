// Binding for bx_layout_banner, the dismissible banner under the main toolbar.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Exposes the banner's text view and close button. It declares no variable, so an including
 * binding has to write into these views.
 */
public abstract class BxLayoutBannerBinding extends ViewDataBinding {
    /**
     * BxActivityMainBindingImpl fills this with the banner item's text, or null when there is no
     * item.
     */
    public final TextView bannerContent;
    /**
     * No click listener is attached by the binding.
     */
    public final ImageButton btnBannerClose;

    protected BxLayoutBannerBinding(Object bindingComponent, View root, int localFieldCount,
            TextView bannerContent, ImageButton btnBannerClose) {
        super(bindingComponent, root, localFieldCount);
        this.bannerContent = bannerContent;
        this.btnBannerClose = btnBannerClose;
    }
}
