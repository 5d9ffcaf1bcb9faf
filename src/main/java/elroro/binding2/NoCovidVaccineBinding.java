/*
 * Declares the binding for a layout with a title and a description text view and one
 * DualTextViewModel variable; inflate creates it from the no-vaccine layout with the default
 * binding component unless one is given.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import elroro.databinding.BindingComponentProvider;
import elroro.viewmodel.DualTextViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class NoCovidVaccineBinding extends ViewDataBinding {
    /**
     * Not assigned by the constructor, so it is null until set.
     */
    public DualTextViewModel mNoCovidVaccine;

    public final TextView titleView;
    public final TextView descriptionView;

    public NoCovidVaccineBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, TextView descriptionView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.descriptionView = descriptionView;
    }

    public static NoCovidVaccineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
    }

    @Deprecated
    public static NoCovidVaccineBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The cast holds only when this layout's binding class is this type.
        return (NoCovidVaccineBinding) ViewDataBinding.inflateInternal(inflater, R.layout.bx_no_covid_vaccine, root, attachToRoot, component);
    }
}
