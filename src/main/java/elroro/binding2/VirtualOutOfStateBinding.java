/*
 * Holds a scroll view and title and message text views for the bx_fragment_virtual_out_of_state
 * layout, plus a SummaryModel presenter set through the abstract setPresenter. inflate builds it
 * with no parent and without attaching, so the caller must place the returned root.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingUtil;
import elroro.summary.SummaryModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VirtualOutOfStateBinding extends ViewDataBinding {
    public SummaryModel presenter;
    public final NestedScrollView scrollView;
    public final TextView titleText;
    public final TextView messageText;

    public VirtualOutOfStateBinding(Object bindingComponent, View root, int localFieldCount, NestedScrollView scrollView,
            TextView titleText, TextView messageText) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.titleText = titleText;
        this.messageText = messageText;
    }

    public static VirtualOutOfStateBinding inflate(LayoutInflater inflater) {
        // Supplies the default component from DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static VirtualOutOfStateBinding inflate(LayoutInflater inflater, Object component) {
        // A null parent means the root gets no layout parameters from a container until the caller
        // adds it to one.
        return (VirtualOutOfStateBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.bx_fragment_virtual_out_of_state, null, false, component);
    }

    public abstract void setPresenter(SummaryModel presenter);
}
