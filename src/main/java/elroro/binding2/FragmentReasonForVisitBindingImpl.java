/*
 * Implements the reason-for-visit binding. It maps seven slots, two of them included layouts, from
 * the inflated hierarchy and observes four sources: the two nested bindings and the two view
 * models. Setters and onFieldChange only set bits in mDirtyFlags and request a rebind.
 * executeBindings then takes and clears the flags under the lock and uses bit masks to decide
 * which getters to call and which views to update. Text typed into the reason field travels the
 * other way, through textWatcher into the visit view model.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.adapters.BindingAdapters;
import elroro.databinding.ChangeListener;
import elroro.databinding.DataBindingComponent;
import elroro.lifecycle.LifecycleOwner;
import elroro.summary.AppointmentSummary;
import elroro.visit.VisitSummaryViewModel;

import providence.nassau.mobile.providencehealth.R;

public class FragmentReasonForVisitBindingImpl extends FragmentReasonForVisitBinding {
  @Nullable
  public static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  public static final SparseIntArray sViewsWithIds;
  static {
    // Seven binding slots; slot 1, the root layout, hosts the two included layouts, which land in
    // slots 5 and 6 of the bindings array.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    sIncludes.setIncludes(1, 
        new String[] {"bx_list_item_visit_summary_appointment_details", "bx_layout_virtual_visit_vaccine_side_effects_banner"},
        new int[] {5, 6},
        new int[] {R.layout.bx_list_item_visit_summary_appointment_details,
                R.layout.bx_layout_virtual_visit_vaccine_side_effects_banner});
    // No views are mapped by id alone, so every slot comes from the layout's binding tags or the
    // includes.
    sViewsWithIds = null;
  }
  // Writes edits of the reason field back into the view model
  public ChangeListener textWatcher = new ChangeListener() {
    @Override
    public void onChange() {
      // Reads the current text through the adapter helper; if no visit view model is set yet, the
      // edit is dropped rather than stored.
      String callbackArg0 = BindingAdapters.getText(reasonInput);
      VisitSummaryViewModel visitViewModel = FragmentReasonForVisitBindingImpl.this.visitViewModel;
      if (visitViewModel != null) {

        visitViewModel.setReasonText((callbackArg0));
      }
    }
  };

  public FragmentReasonForVisitBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks the root once and fills a seven-element array whose indices match the slot
    // numbers used in the casts below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }
  public FragmentReasonForVisitBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // 4 is the number of locally observed fields, matching the registration ids 0 to 3 handled in
    // onFieldChange.
    super(bindingComponent, root, 4
        , (AppointmentDetailsBinding) bindings[5]
        , (ThemedButton) bindings[4]
        , (EditText) bindings[2]
        , (ConstraintLayout) bindings[1]
        , (NestedScrollView) bindings[0]
        , (TextView) bindings[3]
        , (VaccineBannerBinding) bindings[6]
        );
    setContainedBinding(this.includedAppointmentDetails);
    // The layout's binding tags are no longer needed once the views are mapped, so they are
    // cleared.
    this.nextButton.setTag(null);
    this.reasonInput.setTag(null);
    this.rootLayout.setTag(null);
    this.scrollView.setTag(null);
    this.errorText.setTag(null);
    setContainedBinding(this.includedVaccineBanner);
    setRootTag(root);
    // Called last so the first full bind is scheduled only after every field above is assigned.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assignment, not OR: only the full-rebind bit 0x100 is set, and every mask tested in
        // executeBindings (0x118, 0x128, 0x148, 0x188, 0x104, 0x100) includes it, so every view
        // update runs on the next pass.
        mDirtyFlags = 0x100L;
    }
    includedAppointmentDetails.invalidateAll();
    includedVaccineBanner.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Pending if this binding has any dirty bit or either nested binding still has work.
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    if (includedAppointmentDetails.hasPendingBindings()) {
        return true;
    }
    if (includedVaccineBanner.hasPendingBindings()) {
        return true;
    }
    return false;
  }

  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Ids 5 and 178 are the same numeric ids the setters below pass to notifyPropertyChanged; any
    // other id returns false and leaves the binding untouched.
    if (5 == variableId) {
      setReasonViewModel((AppointmentSummary) variable);
    }
    else if (178 == variableId) {
      setVisitViewModel((VisitSummaryViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setReasonViewModel(@Nullable AppointmentSummary ReasonViewModel) {
    // Registering as local field 2 routes this object's changes to onChangeReasonViewModel; bit
    // 0x4 then makes executeBindings pass it to the details binding through mask 0x104.
    updateRegistration(2, ReasonViewModel);
    this.reasonViewModel = ReasonViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(5);
    super.requestRebind();
  }
  @Override
  public void setVisitViewModel(@Nullable VisitSummaryViewModel VisitViewModel) {
    // Registering as local field 3 routes the visit view model's property changes to
    // onChangeVisitViewModel; bit 0x8 is part of all four visit masks, so a new view model
    // refreshes every visit-driven view.
    updateRegistration(3, VisitViewModel);
    this.visitViewModel = VisitViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
    // The same lifecycle owner is passed down so the nested bindings observe with it too.
    super.setLifecycleOwner(lifecycleOwner);
    includedAppointmentDetails.setLifecycleOwner(lifecycleOwner);
    includedVaccineBanner.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
            return onChangeIncludedAppointmentDetails((AppointmentDetailsBinding) object, fieldId);
        case 1 :
            return onChangeIncludedVaccineBanner((VaccineBannerBinding) object, fieldId);
        case 2 :
            return onChangeReasonViewModel((AppointmentSummary) object, fieldId);
        case 3 :
            return onChangeVisitViewModel((VisitSummaryViewModel) object, fieldId);
    }
    return false;
  }
  public final boolean onChangeIncludedAppointmentDetails(AppointmentDetailsBinding IncludedAppointmentDetails, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeIncludedVaccineBanner(VaccineBannerBinding IncludedVaccineBanner, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeReasonViewModel(AppointmentSummary ReasonViewModel, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  public final boolean onChangeVisitViewModel(VisitSummaryViewModel VisitViewModel, int fieldId) {
    // Each observed property gets its own bit: field 6 sets 0x10, 169 sets 0x20, 112 sets 0x40 and
    // 91 sets 0x80, while field 0 sets 0x8. For example, field 112 sets 0x40; in executeBindings,
    // 0x40 & 0x148 is non-zero, so only reasonText is re-read and the button, reason field and
    // error colour are updated.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    else if (fieldId == 6) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    else if (fieldId == 169) {
      synchronized(this) {
          mDirtyFlags |= 0x20L;
      }
      return true;
    }
    else if (fieldId == 112) {
      synchronized(this) {
          mDirtyFlags |= 0x40L;
      }
      return true;
    }
    else if (fieldId == 91) {
      synchronized(this) {
          mDirtyFlags |= 0x80L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and cleared under the lock, so changes arriving during the bind set
      // fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    AppointmentSummary reasonViewModel = this.reasonViewModel;
    VisitSummaryViewModel visitViewModel = this.visitViewModel;
    int visitViewModelRootVisibility = 0;
    int visitViewModelShowVaccineBanner = 0;
    String visitViewModelReasonText = null;
    String visitViewModelErrorMessage = null;
    boolean visitViewModelReasonTextTrimLengthGreaterThan0 = false;
    int errorTextColor = 0;

    // 0x1f8 covers the visit view model bit 0x8, its four property bits and the full-rebind bit;
    // if none of them is set, no getter is called.
    if ((dirtyFlags & 0x1f8L) != 0) {


        if ((dirtyFlags & 0x118L) != 0) {

                if (visitViewModel != null) {
                    // read visitViewModel.rootVisibility
                    visitViewModelRootVisibility = visitViewModel.getRootVisibility();
                }
        }

        if ((dirtyFlags & 0x128L) != 0) {

                if (visitViewModel != null) {
                    // read visitViewModel.showVaccineBanner
                    visitViewModelShowVaccineBanner = visitViewModel.getShowVaccineBanner();
                }
        }

        if ((dirtyFlags & 0x148L) != 0) {

                if (visitViewModel != null) {
                    // read visitViewModel.reasonText
                    visitViewModelReasonText = visitViewModel.getReasonText();
                }
            String visitViewModelReasonTextTrim = null;
            int visitViewModelReasonTextLength = 0;
            // A null reason text leaves both lengths at 0, so the next button stays disabled and
            // the error text uses gray2.
            if (visitViewModelReasonText != null) {
                // read visitViewModel.reasonText.trim() and visitViewModel.reasonText.length()
                visitViewModelReasonTextTrim = visitViewModelReasonText.trim();
                visitViewModelReasonTextLength = visitViewModelReasonText.length();
            }
            int visitViewModelReasonTextTrimLength = visitViewModelReasonTextTrim != null ? visitViewModelReasonTextTrim.length() : 0;


            // read visitViewModel.reasonText.length() > 0
            boolean visitViewModelReasonTextLengthGreaterThan0 = visitViewModelReasonTextLength > 0;
                if((dirtyFlags & 0x148L) != 0) {
                    if(visitViewModelReasonTextLengthGreaterThan0) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            // read visitViewModel.reasonText.trim().length() > 0
            visitViewModelReasonTextTrimLengthGreaterThan0 = visitViewModelReasonTextTrimLength > 0;


                errorTextColor = ViewDataBinding.getColorFromResource(this.errorText, visitViewModelReasonTextLengthGreaterThan0 ? org.elroro.R.color.black : org.elroro.R.color.gray2);
        }

        if ((dirtyFlags & 0x188L) != 0) {

                if (visitViewModel != null) {
                    // read visitViewModel.errorMessage
                    visitViewModelErrorMessage = visitViewModel.getErrorMessage();
                }
        }
    }
    // The visibility int comes straight from the view model, and it stays 0 (View.VISIBLE) when
    // there is no visit view model.
    if ((dirtyFlags & 0x118L) != 0) {

        this.includedAppointmentDetails.getRoot().setVisibility(visitViewModelRootVisibility);
    }
    // Only the reason view model bit 0x4 or a full rebind reaches this update.
    if ((dirtyFlags & 0x104L) != 0) {

        this.includedAppointmentDetails.setViewModel(reasonViewModel);
    }
    if ((dirtyFlags & 0x148L) != 0) {

        this.nextButton.setEnabled(visitViewModelReasonTextTrimLengthGreaterThan0);
        BindingAdapters.setTextOrClosed(this.reasonInput, visitViewModelReasonText);
        this.errorText.setTextColor(errorTextColor);
    }
    // The text watcher is attached only when 0x100 is set, that is after invalidateAll, and not on
    // ordinary property changes.
    if ((dirtyFlags & 0x100L) != 0) {

        BindingAdapters.setTextWatcher(this.reasonInput, null, null, null, textWatcher);
    }
    if ((dirtyFlags & 0x188L) != 0) {

        BindingAdapters.setTextOrClosed(this.errorText, visitViewModelErrorMessage);
    }
    if ((dirtyFlags & 0x128L) != 0) {

        this.includedVaccineBanner.getRoot().setVisibility(visitViewModelShowVaccineBanner);
    }
    // Nested bindings run last, after this binding has handed them their view model and
    // visibility.
    executeBindingsOn(includedAppointmentDetails);
    executeBindingsOn(includedVaccineBanner);
  }
  // 0x1 appointment details, 0x2 vaccine banner, 0x4 reason view model, 0x8 visit view model,
  // 0x10 root visibility, 0x20 vaccine banner visibility, 0x40 reason text, 0x80 error message,
  // 0x100 full rebind
  public long mDirtyFlags = 0xffffffffffffffffL;
}
