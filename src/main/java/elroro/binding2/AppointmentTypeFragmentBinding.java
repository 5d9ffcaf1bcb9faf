/*
 * Abstract base for the appointment-type screen binding. It holds the progress bar and list views
 * from fragment_appointment_type and a bindable view model. Its static inflate path builds a
 * concrete subclass through ViewDataBinding.inflateInternal, and subclasses supply setViewModel
 * and the rebinding work.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.bradavel.praia_sdk_android.ui.appointmentType.AppointmentTypeViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class AppointmentTypeFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @Bindable
  public AppointmentTypeViewModel viewModel;

  /**
   * Keeps views the subclass has already looked up; _localFieldCount tells the base class how many
   * observable slots to reserve for updateRegistration.
   */
  public AppointmentTypeFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar progressBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public abstract void setViewModel(@Nullable AppointmentTypeViewModel viewModel);

  @NonNull
  public static AppointmentTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses the default component from DataBindingUtil, so adapters come from that global setting
    // rather than a caller-chosen one.
    return inflateWithBindingComponent(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static AppointmentTypeFragmentBinding inflateWithBindingComponent(@NonNull LayoutInflater inflater,
      @Nullable Object _bindingComponent) {
    // Inflates with no parent and attachToParent false, so the caller must add the returned root
    // view itself.
    return (AppointmentTypeFragmentBinding)ViewDataBinding.<AppointmentTypeFragmentBinding>inflateInternal(inflater, R.layout.fragment_appointment_type, null, false, _bindingComponent);
  }
}
