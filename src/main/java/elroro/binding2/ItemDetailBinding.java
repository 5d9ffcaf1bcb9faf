/*
 * Base binding holding an icon, a label and a value text view for a detail row, plus a
 * HelpInfoViewModel field.
 */
package elroro.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.settings.HelpInfoViewModel;

public abstract class ItemDetailBinding extends ViewDataBinding {

    public final ImageView imgIcon;

    public final TextView txtLabel;

    public final TextView txtValue;

    public HelpInfoViewModel mViewModel;

    public ItemDetailBinding(Object bindingComponent, View root,
            int localFieldCount, ImageView imgIcon, TextView txtLabel, TextView txtValue) {
        super(bindingComponent, root, localFieldCount);
        this.imgIcon = imgIcon;
        this.txtLabel = txtLabel;
        this.txtValue = txtValue;
    }

    /**
     * Left abstract, so the subclass decides how the model reaches the three views.
     */
    public abstract void setViewModel(HelpInfoViewModel ViewModel);
}
