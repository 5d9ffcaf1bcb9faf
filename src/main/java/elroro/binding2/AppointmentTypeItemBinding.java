/*
 * Binds the appointment-type list item layout. It holds the inflated action button and an
 * appointment type value. Both inflate methods end in the data binding library's inflateInternal
 * with the bx_list_item_appointment_type layout, and the three-argument form fills in the default
 * binding component.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.appointment.AppointmentType;
import elroro.databinding.BindingComponentProvider;

import providence.nassau.mobile.providencehealth.R;

public abstract class AppointmentTypeItemBinding extends ViewDataBinding {
  /**
   * A plain public field with no setter in this class; getAppointmentType simply returns it, so
   * the result is null until something assigns it.
   */
  public AppointmentType appointmentType;

  @NonNull
  public final ThemedButton actionButton;

  public AppointmentTypeItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ThemedButton actionButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = actionButton;
  }

  @Nullable
  public AppointmentType getAppointmentType() {
    return appointmentType;
  }

  @NonNull
  public static AppointmentTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component so callers need not pass one.
    return inflate(inflater, root, attachToRoot, BindingComponentProvider.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppointmentTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppointmentTypeItemBinding>inflateInternal(inflater, R.layout.bx_list_item_appointment_type, root, attachToRoot, component);
  }
}
