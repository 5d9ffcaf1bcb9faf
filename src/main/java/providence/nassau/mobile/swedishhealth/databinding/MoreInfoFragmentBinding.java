// Binding for more_info_fragment, the more info screen.
package providence.nassau.mobile.swedishhealth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import providence.nassau.mobile.providencehealth.R;
import providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.moreinfo.MoreInfoViewModel;

/**
 * Base that the data-binding library instantiates for more_info_fragment: six text views fixed at
 * construction, plus the view model that the subclass's setter stores.
 */
public abstract class MoreInfoFragmentBinding extends ViewDataBinding {
    public final TextView txtMoreInfoPage;
    public final TextView txtVersion;
    public final TextView txtPhoneNumber;
    /**
     * The two link views and the report line are only held here; the subclass writes no data into
     * them.
     */
    public final TextView txtMoreInfoLink1;
    public final TextView txtMoreInfoLink2;
    public final TextView txtReportAProblem;

    /**
     * Null until setViewModel is called; getViewModel returns it unchanged.
     */
    protected MoreInfoViewModel mViewModel;

    protected MoreInfoFragmentBinding(Object bindingComponent, View root, int localFieldCount,
            TextView txtMoreInfoPage, TextView txtVersion, TextView txtPhoneNumber,
            TextView txtMoreInfoLink1, TextView txtMoreInfoLink2, TextView txtReportAProblem) {
        // The subclass passes 1 here, because only the view model is watched.
        super(bindingComponent, root, localFieldCount);
        this.txtMoreInfoPage = txtMoreInfoPage;
        this.txtVersion = txtVersion;
        this.txtPhoneNumber = txtPhoneNumber;
        this.txtMoreInfoLink1 = txtMoreInfoLink1;
        this.txtMoreInfoLink2 = txtMoreInfoLink2;
        this.txtReportAProblem = txtReportAProblem;
    }

    /**
     * The implementation registers the model for change notices, stores it and schedules a rebind.
     */
    public abstract void setViewModel(MoreInfoViewModel viewModel);

    public MoreInfoViewModel getViewModel() {
        return mViewModel;
    }

    public static MoreInfoFragmentBinding inflate(LayoutInflater inflater) {
        // The root is not attached to any parent, so the caller must add it to the screen.
        return DataBindingUtil.inflate(inflater, R.layout.more_info_fragment, null, false);
    }
}
