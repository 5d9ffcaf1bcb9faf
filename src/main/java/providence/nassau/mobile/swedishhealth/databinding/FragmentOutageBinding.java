// Binding for fragment_outage, the outage screen of one service.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bradavel.praia_sdk_android.ui.outage.OutageItemModel;

import providence.nassau.mobile.providencehealth.R;

/**
 * Holds the outage screen's views and the outage item model; observing the model is left to the
 * implementation's setViewModel.
 */
public abstract class FragmentOutageBinding extends ViewDataBinding {
    /**
     * Receives the model's icon drawable.
     */
    public final ImageView imgOutage;
    /**
     * Receives the model's header text.
     */
    public final TextView txtOutageHeader;
    /**
     * Not written by the binding implementation.
     */
    public final TextView txtTryAgainSoon;
    public final TextView txtMedicalEmergencies;

    /**
     * Null until setViewModel; while it is null the views keep whatever they last showed.
     */
    protected OutageItemModel mViewModel;

    protected FragmentOutageBinding(Object bindingComponent, View root, int localFieldCount, ImageView imgOutage,
            TextView txtOutageHeader, TextView txtTryAgainSoon, TextView txtMedicalEmergencies) {
        super(bindingComponent, root, localFieldCount);
        this.imgOutage = imgOutage;
        this.txtOutageHeader = txtOutageHeader;
        this.txtTryAgainSoon = txtTryAgainSoon;
        this.txtMedicalEmergencies = txtMedicalEmergencies;
    }

    /**
     * Implementations register the model for changes, store it and schedule a rebind.
     */
    public abstract void setViewModel(OutageItemModel viewModel);

    public OutageItemModel getViewModel() {
        return mViewModel;
    }

    /**
     * Inflates with no parent and does not attach the view; the caller adds the root.
     */
    public static FragmentOutageBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_outage, null, false);
    }
}
