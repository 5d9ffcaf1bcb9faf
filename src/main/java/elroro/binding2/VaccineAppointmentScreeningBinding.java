/*
 * Abstract binding for the vaccine appointment screening layout. It holds its title, subtitle,
 * note, date, time and age text views, two cards, and a ToggleViewModel variable that a concrete
 * subclass sets through setScreeningModel. The static inflate methods build it from
 * R.layout.bx_fragment_vaccine_appointment_screening with no parent, using the default component.
 */
package elroro.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import elroro.databinding.DataBindingUtil;
import elroro.toggle2.ToggleViewModel;

import providence.nassau.mobile.providencehealth.R;

public abstract class VaccineAppointmentScreeningBinding extends ViewDataBinding {

    public ToggleViewModel mScreeningModel;

    public final CardView firstCard;

    public final TextView noteText;

    public final CardView secondCard;

    public final TextView subtitleText;

    public final TextView timeText;

    public final TextView titleText;

    /**
     * Parameter order is title, subtitle, note, date, time, age, then the two cards. Views passed
     * in another order would be stored in the wrong fields without any error.
     */
    public VaccineAppointmentScreeningBinding(Object bindingComponent, View view, int localFieldCount, TextView titleView, TextView subtitleView, TextView noteView, TextView dateView, TextView timeView, TextView ageView, CardView firstCardView, CardView secondCardView) {
        super(bindingComponent, view, localFieldCount);
        this.titleText = titleView;
        this.subtitleText = subtitleView;
        this.noteText = noteView;
        // dateText and ageText are declared further down, but since they are final they must still
        // be assigned here.
        this.dateText = dateView;
        this.timeText = timeView;
        this.ageText = ageView;
        this.firstCard = firstCardView;
        this.secondCard = secondCardView;
    }

    @Deprecated
    public static VaccineAppointmentScreeningBinding inflateWithComponent(LayoutInflater layoutInflater, Object component) {
        // Not attached to any parent, so the caller must add getRoot() to a view hierarchy itself.
        return (VaccineAppointmentScreeningBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.bx_fragment_vaccine_appointment_screening, null, false, component);
    }

    public static VaccineAppointmentScreeningBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithComponent(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public ToggleViewModel getScreeningModel() {
        // null until a model is assigned.
        return this.mScreeningModel;
    }

    public final TextView ageText;

    public final TextView dateText;

    public abstract void setScreeningModel(ToggleViewModel toggleViewModel);
}
