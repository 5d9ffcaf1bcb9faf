/*
 * Base binding for the vaccination resources layout, holding its progress bar, guideline view and
 * recycler view plus the current ActiveStateModel, with setViewModel left abstract. The
 * no-component inflate delegates to the deprecated overload, which inflates the layout without a
 * parent or attachment and casts the result to this type.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import elroro.state.ActiveStateModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class FragmentVaccinationResourcesBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    public final View progressBarGuideline;

    public final RecyclerView recyclerVaccineDashboard;

    public ActiveStateModel mViewModel;

    public FragmentVaccinationResourcesBinding(Object bindingComponent, View root,
            int localFieldCount, ProgressBar progressBar, View progressBarGuideline,
            RecyclerView recyclerVaccineDashboard) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.progressBarGuideline = progressBarGuideline;
        this.recyclerVaccineDashboard = recyclerVaccineDashboard;
    }

    public abstract void setViewModel(ActiveStateModel ViewModel);

    /**
     * Inflates with no parent and without attaching, using the default component from
     * DataBindingUtil.
     */
    public static FragmentVaccinationResourcesBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }


    @Deprecated
    public static FragmentVaccinationResourcesBinding inflate(LayoutInflater inflater, Object bindingComponent) {
        // The parent is null and attachToRoot is false, so the caller must add the returned root
        // view to a container itself.
        return (FragmentVaccinationResourcesBinding) ViewDataBinding
                .inflateInternal(inflater, R.layout.bx_fragment_vaccination_resources, null, false,
                        bindingComponent);
    }

}
