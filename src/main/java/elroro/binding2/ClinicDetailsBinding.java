/*
 * Displays an urgent-care clinic card: its address, a note, and opening hours for each weekday,
 * with the label and hours for a day shown in bold according to per-day flags on an
 * UrgentCareCard. setClinicViewModel and property notifications set bits in mDirtyFlags and
 * request a rebind. executeBindings then updates only the views whose bits are set. The address
 * and hours strings are refreshed only when the whole card changes or on a full pass; the note and
 * each day's bold state have bits of their own.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.bradavel.dashboardbasemodule.utils.ThemedIconView;
import com.bradavel.healthapp.mvvm.services.urgentcare.models.HoursOfOperation;
import com.bradavel.healthapp.mvvm.services.urgentcare.models.UrgentCareClinic;

import elroro.adapters.TextBindingAdapters;
import elroro.binding.BindingAdapters;
import elroro.databinding.DataBindingComponent;
import elroro.cards.UrgentCareCard;

import providence.nassau.mobile.providencehealth.R;

public class ClinicDetailsBinding extends ClinicBindingBase  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Two buttons have no binding tags and are found by resource id instead, placed into slots 17
     * and 18 of the bindings array. The constructor passes them first and does not clear their
     * tags.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.btnDetailsDirections, 17);
        sViewsWithIds.put(R.id.btnCall, 18);
    }
    /**
     * Bits: 0x1 card replaced or all properties changed, 0x2 note, 0x4 Monday, 0x8 Tuesday, 0x10
     * Wednesday, 0x20 Thursday, 0x40 Friday, 0x80 Saturday, 0x100 Sunday, 0x200 full rebind. It
     * starts with every bit set until invalidateAll replaces it.
     */
    public long mDirtyFlags = -1;

    public ClinicDetailsBinding(DataBindingComponent bindingComponent, View root) {
        // Size 19 covers slots 0 to 18: the 17 tagged views plus the two buttons found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    public ClinicDetailsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 reserves observed slot 0, which setClinicViewModel registers the card into.
        super(bindingComponent, root, 1
            , (ThemedIconView) bindings[18]
            , (ThemedIconView) bindings[17]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[1]
            , (TextView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[13]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[16]
            , (TextView) bindings[9]
            , (TextView) bindings[10]
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[2]
            , (TextView) bindings[7]
            , (TextView) bindings[8]
            );
        // Clears the tags mapBindings used to locate these views. The two buttons are not in this
        // list because they were found by id.
        this.rootLayout.setTag(null);
        this.addressText.setTag(null);
        this.fridayLabel.setTag(null);
        this.fridayHours.setTag(null);
        this.mondayLabel.setTag(null);
        this.mondayHours.setTag(null);
        this.saturdayLabel.setTag(null);
        this.saturdayHours.setTag(null);
        this.sundayLabel.setTag(null);
        this.sundayHours.setTag(null);
        this.thursdayLabel.setTag(null);
        this.thursdayHours.setTag(null);
        this.tuesdayLabel.setTag(null);
        this.tuesdayHours.setTag(null);
        this.noteText.setTag(null);
        this.wednesdayLabel.setTag(null);
        this.wednesdayHours.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. 0x200 on its own passes every mask below (0x200 &
                // 0x201 is nonzero, for example), so all views are refreshed.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only id 178 is known here and goes to setClinicViewModel. Any other id returns false,
        // and a value of the wrong type fails the cast.
        if (178 == variableId) {
            setClinicViewModel((UrgentCareCard) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setClinicViewModel(UrgentCareCard ClinicViewModel) {
        // Puts the card into observed slot 0 before storing it, so its property notifications
        // reach onFieldChange and then updateClinicFlags.
        updateRegistration(0, ClinicViewModel);
        this.viewModel = ClinicViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return updateClinicFlags((UrgentCareCard) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a property id from the card to one bit. fieldId 0 sets 0x1, which every mask in
     * executeBindings includes. No id maps to the clinic, address or hours, so these change only
     * through 0x1 or 0x200. Unknown ids return false without touching the flags.
     */
    public final boolean updateClinicFlags(UrgentCareCard viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 183) {
            // note
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 14) {
            // monday
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 18) {
            // tuesday
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            // wednesday
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 17) {
            // thursday
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 13) {
            // friday
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 15) {
            // saturday
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 16) {
            // sunday
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        // Reads and clears the flags in one locked step, so a notification during the view updates
        // sets new bits and leads to another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UrgentCareCard viewModel = this.viewModel;
        boolean viewModelFriday = false;
        String viewModelNote = null;
        boolean viewModelTuesday = false;
        boolean viewModelWednesday = false;
        boolean viewModelThursday = false;
        boolean viewModelSunday = false;
        boolean viewModelMonday = false;
        UrgentCareClinic viewModelClinic = null;
        HoursOfOperation viewModelClinicHours = null;
        String viewModelClinicHoursThursday = null;
        String viewModelClinicHoursTuesday = null;
        String viewModelAddress = null;
        String viewModelClinicHoursWednesda = null;
        String viewModelClinicHoursSunday = null;
        String viewModelClinicHoursFriday = null;
        String viewModelClinicHoursMonday = null;
        String viewModelClinicHoursSaturday = null;
        boolean viewModelSaturday = false;

        // 0x3ff covers all ten bits. Each inner mask is one day or note bit combined with 0x1 and
        // 0x200, so a single-day change re-reads only that day's flag.
        if ((dirtyFlags & 0x3ffL) != 0) {


                if ((dirtyFlags & 0x221L) != 0) {
                        // With a null card every flag stays false and every string stays null, and
                        // those defaults are written to the views.
                        if (viewModel != null) {
                            viewModelThursday = viewModel.isThursday();
                        }
                }
                if ((dirtyFlags & 0x203L) != 0) {
                        if (viewModel != null) {
                            viewModelNote = viewModel.getNote();
                        }
                }
                // The address and all seven hours strings are read together under 0x201, through
                // the null-checked chain card, then clinic, then hours. A null at any link leaves
                // every hours string null.
                if ((dirtyFlags & 0x201L) != 0) {
                        if (viewModel != null) {
                            viewModelClinic = viewModel.getClinic();
                            viewModelAddress = viewModel.getAddress();
                        }
                        if (viewModelClinic != null) {
                            viewModelClinicHours = viewModelClinic.getHours();
                        }
                        if (viewModelClinicHours != null) {
                            viewModelClinicHoursThursday = viewModelClinicHours.getThursday();
                            viewModelClinicHoursTuesday = viewModelClinicHours.getTuesday();
                            viewModelClinicHoursWednesda = viewModelClinicHours.getWednesday();
                            viewModelClinicHoursSunday = viewModelClinicHours.getSunday();
                            viewModelClinicHoursFriday = viewModelClinicHours.getFriday();
                            viewModelClinicHoursMonday = viewModelClinicHours.getMonday();
                            viewModelClinicHoursSaturday = viewModelClinicHours.getSaturday();
                        }
                }
                if ((dirtyFlags & 0x301L) != 0) {
                        if (viewModel != null) {
                            viewModelSunday = viewModel.isSunday();
                        }
                }
                if ((dirtyFlags & 0x209L) != 0) {
                        if (viewModel != null) {
                            viewModelTuesday = viewModel.isTuesday();
                        }
                }
                if ((dirtyFlags & 0x211L) != 0) {
                        if (viewModel != null) {
                            viewModelWednesday = viewModel.isWednesday();
                        }
                }
                if ((dirtyFlags & 0x241L) != 0) {
                        if (viewModel != null) {
                            viewModelFriday = viewModel.isFriday();
                        }
                }
                if ((dirtyFlags & 0x281L) != 0) {
                        if (viewModel != null) {
                            viewModelSaturday = viewModel.isSaturday();
                        }
                }
                if ((dirtyFlags & 0x205L) != 0) {
                        if (viewModel != null) {
                            viewModelMonday = viewModel.isMonday();
                        }
                }
        }
        // Example: a Sunday notification sets 0x100. Only 0x301 matches, so the Sunday label and
        // hours change weight, while 0x100 & 0x201 is zero and no hours text is rewritten.
        if ((dirtyFlags & 0x205L) != 0) {
            BindingAdapters.setBold(this.mondayLabel, viewModelMonday);
            BindingAdapters.setBold(this.mondayHours, viewModelMonday);
        }
        if ((dirtyFlags & 0x221L) != 0) {
            BindingAdapters.setBold(this.thursdayLabel, viewModelThursday);
            BindingAdapters.setBold(this.thursdayHours, viewModelThursday);
        }
        if ((dirtyFlags & 0x241L) != 0) {
            BindingAdapters.setBold(this.fridayLabel, viewModelFriday);
            BindingAdapters.setBold(this.fridayHours, viewModelFriday);
        }
        // Runs on 0x201 only. Each hours string goes to setTextOrClosed as read, including null
        // when the chain to the hours broke.
        if ((dirtyFlags & 0x201L) != 0) {
            TextBindingAdapters.setText(this.addressText, viewModelAddress);
            BindingAdapters.setTextOrClosed(this.fridayHours, viewModelClinicHoursFriday);
            BindingAdapters.setTextOrClosed(this.mondayHours, viewModelClinicHoursMonday);
            BindingAdapters.setTextOrClosed(this.saturdayHours, viewModelClinicHoursSaturday);
            BindingAdapters.setTextOrClosed(this.sundayHours, viewModelClinicHoursSunday);
            BindingAdapters.setTextOrClosed(this.thursdayHours, viewModelClinicHoursThursday);
            BindingAdapters.setTextOrClosed(this.tuesdayHours, viewModelClinicHoursTuesday);
            BindingAdapters.setTextOrClosed(this.wednesdayHours, viewModelClinicHoursWednesda);
        }
        // Mask 0x203: the note is refreshed on its own notification, on a card change or on a full
        // pass.
        if ((dirtyFlags & 0x203L) != 0) {
            TextBindingAdapters.setText(this.noteText, viewModelNote);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            BindingAdapters.setBold(this.tuesdayLabel, viewModelTuesday);
            BindingAdapters.setBold(this.tuesdayHours, viewModelTuesday);
        }
        if ((dirtyFlags & 0x211L) != 0) {
            BindingAdapters.setBold(this.wednesdayLabel, viewModelWednesday);
            BindingAdapters.setBold(this.wednesdayHours, viewModelWednesday);
        }
        if ((dirtyFlags & 0x281L) != 0) {
            BindingAdapters.setBold(this.saturdayLabel, viewModelSaturday);
            BindingAdapters.setBold(this.saturdayHours, viewModelSaturday);
        }
        // Each day's label and hours always receive the same bold flag, so the two views of a row
        // stay consistent.
        if ((dirtyFlags & 0x301L) != 0) {
            BindingAdapters.setBold(this.sundayLabel, viewModelSunday);
            BindingAdapters.setBold(this.sundayHours, viewModelSunday);
        }
    }
}
