/*
 * Declares the reason-for-visit screen's views, including two nested bindings (an appointment
 * details block and a vaccine banner) and two view model slots that subclasses fill through
 * abstract setters. In FragmentReasonForVisitBindingImpl the visit view model drives text,
 * visibility and the next button, while the reason view model is handed to the appointment details
 * binding. These inflate helpers take no parent: inflateInternal is always called with a null root
 * and attachToRoot false, so the caller must add the returned root view itself.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.databinding.BindingComponentProvider;
import elroro.summary.AppointmentSummary;
import elroro.visit.VisitSummaryViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class FragmentReasonForVisitBinding extends ViewDataBinding {
  @NonNull
  public final AppointmentDetailsBinding includedAppointmentDetails;

  @NonNull
  public final ThemedButton nextButton;

  @NonNull
  public final EditText reasonInput;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final VaccineBannerBinding includedVaccineBanner;

  /**
   * Typed as AppointmentSummary despite its name; the implementation forwards it to the nested
   * appointment details binding.
   */
  public AppointmentSummary reasonViewModel;

  public VisitSummaryViewModel visitViewModel;

  public FragmentReasonForVisitBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppointmentDetailsBinding includedAppointmentDetails,
      ThemedButton nextButton, EditText reasonInput, ConstraintLayout rootLayout,
      NestedScrollView scrollView, TextView errorText,
      VaccineBannerBinding includedVaccineBanner) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includedAppointmentDetails = includedAppointmentDetails;
    this.nextButton = nextButton;
    this.reasonInput = reasonInput;
    this.rootLayout = rootLayout;
    this.scrollView = scrollView;
    this.errorText = errorText;
    this.includedVaccineBanner = includedVaccineBanner;
  }

  public abstract void setReasonViewModel(@Nullable AppointmentSummary reasonViewModel);

  public abstract void setVisitViewModel(@Nullable VisitSummaryViewModel visitViewModel);

  @NonNull
  public static FragmentReasonForVisitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, BindingComponentProvider.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentReasonForVisitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The null root and false attach flag are fixed here, so this binding is never attached to a
    // parent during inflation.
    return ViewDataBinding.<FragmentReasonForVisitBinding>inflateInternal(inflater, R.layout.bx_fragment_reason_for_visit, null, false, component);
  }
}
