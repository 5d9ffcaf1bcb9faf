/*
 * Abstract binding for the patient-information screen. It holds the screen's button, progress bar,
 * list, scroll view and title, two nested bindings for included layouts, and the
 * PatientInformationViewModel2 variable. Instances come from the static inflate methods, which
 * inflate R.layout.bx_fragment_patient_information. setPatientInfo is left to the concrete
 * subclass.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.databinding.DataBindingUtil;
import elroro.patientinfo.PatientInformationViewModel2;

import providence.nassau.mobile.providencehealth.R;

public abstract class PatientInformationBinding2 extends ViewDataBinding {

    public PatientInformationViewModel2 patientInfo;

    public final ThemedButton button;

    public final ProgressBar progressBar;

    public final LinearLayout container;

    /**
     * Nested binding for an included layout; its views are reached through it, not through fields
     * here.
     */
    public final ParentInformationBaseBinding timeSlots;

    public final RecyclerView recycler;

    public final NestedScrollView scrollView;

    public final ContentBinding pageView;

    public final TextView title;

    public PatientInformationBinding2(Object bindingComponent, View view, int localFieldCount, ThemedButton themedButton, ProgressBar progressBarView, LinearLayout linearLayout, ParentInformationBaseBinding parentInformationBaseBinding, RecyclerView recyclerView, NestedScrollView nestedScrollView, ContentBinding contentBinding, TextView textView) {
        super(bindingComponent, view, localFieldCount);
        this.button = themedButton;
        this.progressBar = progressBarView;
        this.container = linearLayout;
        this.timeSlots = parentInformationBaseBinding;
        this.recycler = recyclerView;
        this.scrollView = nestedScrollView;
        this.pageView = contentBinding;
        this.title = textView;
    }

    @Deprecated
    public static PatientInformationBinding2 inflateWithComponent(LayoutInflater layoutInflater, Object component) {
        return (PatientInformationBinding2) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_fragment_patient_information, null, false, component);
    }

    public static PatientInformationBinding2 inflate(LayoutInflater layoutInflater) {
        // Uses the default component, so binding adapters come from whatever component was set as
        // default.
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setPatientInfo(PatientInformationViewModel2 patientInformationViewModel2);
}
