/*
 * Binds an AppointmentSummary to five TextViews of a details layout. setViewModel registers the
 * summary as observed field 0; its property notifications reach onViewModelChanged, which sets one
 * dirty bit per property. executeBindings reads back only the getters whose bits are set. The
 * clinic address goes to titleText, the clinic name to subtitleText, the tag to dateText and the
 * time to locationText, and the time slot's date-time goes to timeText through
 * DateBindings.bindDayOfWeek.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import java.time.ZonedDateTime;

import org.elroro.services.retail.models.TimeSlot;

import elroro.adapters.BindingAdapters;
import elroro.binding3.DateBindings;
import elroro.databinding.DataBindingComponent;
import elroro.summary.AppointmentSummary;

import providence.nassau.mobile.providencehealth.R;

public class VisitSummaryItemBinding extends AppointmentDetailsBinding {
  public static final ViewDataBinding.IncludedLayouts sIncludes = null;

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the divider is listed here; it takes slot 6 of the seven-slot array, with the root and
    // the five text views in slots 0 to 5.
    sViewsWithIds.put(R.id.verticalDivider, 6);
  }

  // views
  @NonNull
  public final ConstraintLayout rootLayout;

  public long dirtyFlags = -1;

  public VisitSummaryItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  public VisitSummaryItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root,
      @NonNull Object[] bindings) {
    super(bindingComponent, root, 1, (TextView) bindings[5], (TextView) bindings[4],
        (TextView) bindings[2], (TextView) bindings[1], (TextView) bindings[3], (View) bindings[6]
        );
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleText.setTag(null);
    this.subtitleText.setTag(null);
    this.dateText.setTag(null);
    this.timeText.setTag(null);
    this.locationText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x20 is the full-refresh bit and is part of every mask in executeBindings, so a full pass
      // rewrites all five text views.
      dirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (178 == variableId) {
      setViewModel((AppointmentSummary) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable AppointmentSummary ViewModel) {
    updateRegistration(0, ViewModel);
    this.mViewModel = ViewModel;
    synchronized(this) {
      dirtyFlags |= 1L;
    }
    notifyPropertyChanged(178);
    super.requestRebind();
  }

  @Override
  public boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    switch(localFieldId) {
      case 0: {
        return onViewModelChanged((AppointmentSummary) object, fieldId);
      }
    }
    return false;
  }

  public final boolean onViewModelChanged(@Nullable AppointmentSummary ViewModel,
      int fieldId) {
    // Property ids map to bits: 0 (whole object) to 0x1, 43 to 0x2, 154 to 0x4, 32 to 0x8 and 29
    // to 0x10. Other ids return false and schedule nothing.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 1L;
      }
      return true;
    }
    else if (fieldId == 43) {
      synchronized(this) {
        dirtyFlags |= 2L;
      }
      return true;
    }
    else if (fieldId == 154) {
      synchronized(this) {
        dirtyFlags |= 4L;
      }
      return true;
    }
    else if (fieldId == 32) {
      synchronized(this) {
        dirtyFlags |= 8L;
      }
      return true;
    }
    else if (fieldId == 29) {
      synchronized(this) {
        dirtyFlags |= 16L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String viewModelTime = null;
    ZonedDateTime viewModelTimeSlotSlotDateTime = null;
    java.lang.String viewModelClinicName = null;
    AppointmentSummary viewModel = mViewModel;
    java.lang.String viewModelClinicAddress = null;
    TimeSlot viewModelTimeSlot = null;
    java.lang.String viewModelTag = null;

    // Guard 0x3f covers every bit. For example, field 32 sets 0x8, which only mask 0x29 contains,
    // so only getClinicName is read and only subtitleText is updated.
    if ((dirtyFlags & 0x3fL) != 0) {
      if (((dirtyFlags & 0x23L) != 0) && (viewModel != null)) {
        // read viewModel.tag
        viewModelTag = viewModel.getTag();
      }
      if (((dirtyFlags & 0x25L) != 0) && (viewModel != null)) {
        // read viewModel.time
        viewModelTime = viewModel.getTime();
      }
      // The time slot has no property bit of its own, so it is re-read only when the whole summary
      // changes or on a full refresh. A null summary or a null time slot leaves the date-time null
      // for bindDayOfWeek.
      if ((dirtyFlags & 0x21L) != 0) {
        if (viewModel != null) {
          // read viewModel.timeSlot
          viewModelTimeSlot = viewModel.getTimeSlot();
        }
        if (viewModelTimeSlot != null) {
          // read viewModel.timeSlot.slotDateTime
          viewModelTimeSlotSlotDateTime = viewModelTimeSlot.getSlotDateTime();
        }
      }
      if (((dirtyFlags & 0x29L) != 0) && (viewModel != null)) {
        // read viewModel.clinicName
        viewModelClinicName = viewModel.getClinicName();
      }
      if (((dirtyFlags & 0x31L) != 0) && (viewModel != null)) {
        // read viewModel.clinicAddress
        viewModelClinicAddress = viewModel.getClinicAddress();
      }
    }
    // Each view is written only when its mask matches, the same mask that guarded its read above,
    // so a skipped read never pushes a leftover null.
    if ((dirtyFlags & 0x31L) != 0) {
      BindingAdapters.setText(this.titleText, viewModelClinicAddress);
    }
    if ((dirtyFlags & 0x29L) != 0) {
      BindingAdapters.setText(this.subtitleText, viewModelClinicName);
    }
    if ((dirtyFlags & 0x23L) != 0) {
      BindingAdapters.setText(this.dateText, viewModelTag);
    }
    if ((dirtyFlags & 0x21L) != 0) {
      DateBindings.bindDayOfWeek(this.timeText, viewModelTimeSlotSlotDateTime);
    }
    if ((dirtyFlags & 0x25L) != 0) {
      BindingAdapters.setText(this.locationText, viewModelTime);
    }
  }
}
