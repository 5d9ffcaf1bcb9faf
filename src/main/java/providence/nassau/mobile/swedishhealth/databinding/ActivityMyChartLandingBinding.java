// Binding for activity_my_chart_landing: a title bar with back button over the activation
// fragment's container.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;

/**
 * The concrete class is ActivityMyChartLandingBindingImpl, which AppDataBinderMapper creates when
 * the layout's root is tagged "layout/activity_my_chart_landing_0".
 */
public abstract class ActivityMyChartLandingBinding extends ViewDataBinding {
    public final FrameLayout titleBar;
    public final ImageButton backButton;
    public final TextView titleText;
    public final FrameLayout fragmentContainer;

    /**
     * The Impl passes 0 for localFieldCount because the layout observes no fields. The four views
     * are handed in already found, so the fields are fixed for the binding's lifetime.
     */
    protected ActivityMyChartLandingBinding(Object bindingComponent, View root, int localFieldCount,
            FrameLayout titleBar, ImageButton backButton, TextView titleText, FrameLayout fragmentContainer) {
        super(bindingComponent, root, localFieldCount);
        this.titleBar = titleBar;
        this.backButton = backButton;
        this.titleText = titleText;
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * With a null parent and attachToParent false, the root is not attached anywhere; the caller
     * places binding.getRoot() itself, for example as the activity's content view.
     */
    public static ActivityMyChartLandingBinding inflate(LayoutInflater inflater) {
        return DataBindingUtil.inflate(inflater, R.layout.activity_my_chart_landing, null, false);
    }
}
