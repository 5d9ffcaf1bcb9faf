/*
 * Binds an urgent-care clinic card layout to two observable variables, an UrgentCareCard and a
 * ClinicModel, and to an included details layout. Setters and field-change callbacks only OR bits
 * into mDirtyFlags under the object lock and then request a rebind. executeBindings later takes a
 * snapshot of those bits and clears them, calls only the getters whose masks are hit, and writes
 * only the affected views. If the clinic is unavailable, the hours, the online hours and both
 * buttons are hidden. If the clinic is selected, the hours are hidden and the included layout's
 * animated visibility changes. The included layout's own bindings run at the end of each pass.
 */
package elroro.binding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.bradavel.dashboardbasemodule.utils.ThemedButton;

import elroro.binding.BindingAdapters;
import elroro.binding3.PaddingBindings;
import elroro.clinic.ClinicModel;
import elroro.cards.UrgentCareCard;

import providence.nassau.mobile.providencehealth.R;

public class ClinicCardBinding extends UrgentCareClinicDetailsBinding {

    /**
     * There are thirteen binding slots. The static block puts the included details layout in slot
     * 11 and the swipe image in slot 12. mapBindings fills slots 0 to 10 from the layout's other
     * bound views.
     */
    public static final ViewDataBinding.IncludedLayouts sIncludes = new ViewDataBinding.IncludedLayouts(13);
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with every bit set, and the constructor's invalidateAll replaces it with 0x2000
     * before the first pass. Bits: 0x1 included layout, 0x2 clinic replaced, 0x4 clinic model
     * replaced, 0x8 to 0x400 single clinic fields, 0x800 and 0x1000 clinic model fields, 0x2000
     * full refresh.
     */
    public long mDirtyFlags = -1L;

    static {
        // The included layout is attached under the root view (slot 0) and stored in slot 11
        // together with its layout resource.
        sIncludes.setIncludes(0, new String[] {"bx_layout_urgent_care_clinic_extra_details"}, new int[] {11},
                new int[] {R.layout.bx_layout_urgent_care_clinic_extra_details});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(org.elroro.featureflag.R.id.imgSwipe, 12);
    }

    /**
     * Maps the inflated view tree into the 13-slot array, then passes it to the array constructor.
     */
    public ClinicCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public void setClinicModel(ClinicModel clinicModel) {
        // Local field 2 observes the clinic model, so its property changes reach
        // onChangeClinicModel through onFieldChange. Registering a new object removes the listener
        // from the previous one.
        updateRegistration(2, clinicModel);
        this.mClinicModel = clinicModel;
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        // 55 is the variable id that setVariable sends to this setter.
        notifyPropertyChanged(55);
        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Takes the snapshot and clears it under the lock. A change that arrives during the pass
        // then sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        UrgentCareCard clinic = this.mClinic;
        ClinicModel clinicModel = this.mClinicModel;
        // 8 is View.GONE. Every visibility computed below is either this value or 0
        // (View.VISIBLE).
        int gone = 8;
        int clinicCardColor;
        boolean clinicUnavailable;
        boolean clinicAvailable;
        String clinicName;
        String clinicHoursSummary;
        String clinicAddress;
        String clinicDistance;
        int unavailableVisibility;
        // Every mask here includes 0x2000, so a full refresh reads every clinic getter. A null
        // clinic gives null texts, colour 0 and false flags.
        if ((0x3ffeL & dirtyFlags) != 0L) {
            // Example: if only clinic field bit 0x8 is set, mask 0x380e hits and the colour is
            // re-read. The text masks 0x2012, 0x2022, 0x2042 and 0x2002 miss, so those views keep
            // their current text.
            clinicCardColor = (dirtyFlags & 0x380eL) != 0L && clinic != null ? clinic.getCardColor() : 0;
            clinicHoursSummary = (dirtyFlags & 0x2042L) != 0L && clinic != null ? clinic.getHoursSummary() : null;
            clinicAddress = (dirtyFlags & 0x2012L) != 0L && clinic != null ? clinic.getAddressText() : null;
            clinicDistance = (dirtyFlags & 0x2022L) != 0L && clinic != null ? clinic.getDistanceText() : null;
            // isUnavailable is read whenever a mask that depends on it is hit, which covers hours,
            // dividers, online hours and both buttons.
            if ((dirtyFlags & 0x3786L) != 0L) {
                if (clinic != null) {
                    clinicUnavailable = clinic.isUnavailable();
                } else {
                    clinicUnavailable = false;
                }
                // The bits ORed from here on are not observer bits. They are branch markers kept
                // only in this local copy, and later blocks test some of them to skip getters on
                // the branch not taken.
                if ((dirtyFlags & 0x3086L) != 0L) {
                    if (clinicUnavailable) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                if ((dirtyFlags & 0x2082L) != 0L) {
                    dirtyFlags |= clinicUnavailable ? 2097152L : 1048576L;
                }
                // Dividers and the unavailable label are GONE while the clinic is available and
                // visible when it is unavailable. A null clinic counts as available.
                unavailableVisibility = (dirtyFlags & 0x2082L) != 0L && !clinicUnavailable ? 8 : 0;
                // clinicAvailable is just the negation. It stays false when no button or
                // online-hours mask is hit, and in that case those views are not written.
                if ((dirtyFlags & 0x2782L) != 0L) {
                    clinicAvailable = !clinicUnavailable;
                    if ((dirtyFlags & 0x2182L) != 0L) {
                        if (clinicAvailable) {
                            dirtyFlags |= 0x20000L;
                        } else {
                            dirtyFlags |= 0x10000L;
                        }
                    }
                    if ((dirtyFlags & 0x2282L) != 0L) {
                        if (clinicAvailable) {
                            dirtyFlags |= 0x2000000L;
                        } else {
                            dirtyFlags |= 0x1000000L;
                        }
                    }
                    if ((dirtyFlags & 0x2482L) != 0L) {
                        if (clinicAvailable) {
                            dirtyFlags |= 0x8000000L;
                        } else {
                            dirtyFlags |= 0x4000000L;
                        }
                    }
                } else {
                    clinicAvailable = false;
                }
            } else {
                clinicUnavailable = false;
                unavailableVisibility = 0;
                clinicAvailable = false;
            }
            // The name is re-read only when the clinic is replaced or on a full refresh. No single
            // clinic field bit covers it.
            clinicName = (dirtyFlags & 0x2002L) != 0L && clinic != null ? clinic.getName() : null;
        } else {
            clinicName = null;
            clinicAddress = null;
            clinicHoursSummary = null;
            clinicDistance = null;
            clinicCardColor = 0;
            clinicUnavailable = false;
            clinicAvailable = false;
            unavailableVisibility = 0;
        }
        boolean clinicModelSelected;
        int clinicModelNumSavedClinics;
        // Selection and the saved-clinic count feed the card padding, so they share the colour
        // mask 0x380e.
        if ((dirtyFlags & 0x380eL) != 0L && clinicModel != null) {
            clinicModelSelected = clinicModel.isSelected();
            clinicModelNumSavedClinics = clinicModel.getNumSavedClinics();
        } else {
            clinicModelSelected = false;
            clinicModelNumSavedClinics = 0;
        }
        boolean clinicSecondaryVisible;
        // 0x2000000 is set above only when the clinic is available and the secondary-button mask
        // is hit. So isSecondaryVisible is read only for an available clinic.
        if ((dirtyFlags & 0x2000000L) != 0L && clinic != null) {
            clinicSecondaryVisible = clinic.isSecondaryVisible();
        } else {
            clinicSecondaryVisible = false;
        }
        boolean clinicOnlineHoursVisible;
        if ((dirtyFlags & 0x20000L) != 0L && clinic != null) {
            clinicOnlineHoursVisible = clinic.isOnlineHoursVisible();
        } else {
            clinicOnlineHoursVisible = false;
        }
        boolean clinicPrimaryVisible;
        if ((0x8000000L & dirtyFlags) != 0L && clinic != null) {
            clinicPrimaryVisible = clinic.isPrimaryVisible();
        } else {
            clinicPrimaryVisible = false;
        }
        // re-read the selection when the hours visibility depends on it
        boolean selected = (0x4000L & dirtyFlags) != 0L && clinicModel != null ? clinicModel.isSelected() : clinicModelSelected;
        // Hours stay visible only for an available clinic that is not selected. Example: available
        // and selected gives hideHours true and View.GONE.
        long hoursFlags = dirtyFlags & 0x3086L;
        int hoursVisibility;
        if (hoursFlags != 0L) {
            boolean hideHours;
            if (clinicUnavailable) {
                hideHours = true;
            } else {
                hideHours = selected;
            }
            if (hoursFlags != 0L) {
                dirtyFlags |= hideHours ? 536870912L : 268435456L;
            }
            if (hideHours) {
                hoursVisibility = 8;
            } else {
                hoursVisibility = 0;
            }
        } else {
            hoursVisibility = 0;
        }
        // Online hours show only when the clinic is available and isOnlineHoursVisible returns
        // true. An unavailable clinic forces false without calling the getter.
        long onlineHoursFlags = dirtyFlags & 0x2182L;
        int onlineHoursVisibility;
        if (onlineHoursFlags != 0L) {
            if (!clinicAvailable) {
                clinicOnlineHoursVisible = false;
            }
            if (onlineHoursFlags != 0L) {
                dirtyFlags |= clinicOnlineHoursVisible ? 8388608L : 4194304L;
            }
            if (!clinicOnlineHoursVisible) {
                onlineHoursVisibility = 8;
            } else {
                onlineHoursVisibility = 0;
            }
        } else {
            onlineHoursVisibility = 0;
        }
        // The secondary button follows the same rule, using isSecondaryVisible.
        long secondaryFlags = dirtyFlags & 0x2282L;
        int secondaryVisibility;
        if (secondaryFlags != 0L) {
            if (!clinicAvailable) {
                clinicSecondaryVisible = false;
            }
            if (secondaryFlags != 0L) {
                dirtyFlags |= clinicSecondaryVisible ? 524288L : 262144L;
            }
            if (!clinicSecondaryVisible) {
                secondaryVisibility = 8;
            } else {
                secondaryVisibility = 0;
            }
        } else {
            secondaryVisibility = 0;
        }
        // The primary button follows the same rule. Example: an available clinic with
        // isPrimaryVisible false gives gone (8).
        long primaryFlags = dirtyFlags & 0x2482L;
        int primaryVisibility;
        if (primaryFlags != 0L) {
            if (!clinicAvailable) {
                clinicPrimaryVisible = false;
            }
            if (primaryFlags != 0L) {
                dirtyFlags |= clinicPrimaryVisible ? 2147483648L : 1073741824L;
            }
            primaryVisibility = clinicPrimaryVisible ? 0 : gone;
        } else {
            primaryVisibility = 0;
        }
        // Each view write below is guarded by the same mask that computed its value. A view
        // untouched by the changed bits keeps its current state.
        if ((dirtyFlags & 0x2482L) != 0L) {
            this.primaryButton.setVisibility(primaryVisibility);
        }
        if ((dirtyFlags & 0x2282L) != 0L) {
            this.secondaryButton.setVisibility(secondaryVisibility);
        }
        // Selection drives the included layout's animated visibility. The mask covers clinic model
        // replacement, its 0x1000 field and a full refresh, but not clinic changes.
        if ((0x3004L & dirtyFlags) != 0L) {
            BindingAdapters.setAnimatedVisibility(this.includedLayout.getRoot(), selected);
        }
        if ((0x2002L & dirtyFlags) != 0L) {
            // The included layout receives the same clinic object. Its pending bindings run in
            // executeBindingsOn at the end of this method.
            this.includedLayout.setClinic(clinic);
            TextViewBindingAdapter.setText(this.nameText, clinicName);
        }
        // Padding depends on colour, saved-clinic count and selection together, so all three are
        // passed in one call.
        if ((dirtyFlags & 0x380eL) != 0L) {
            PaddingBindings.applyCardPadding(this.cardLayout, clinicCardColor, clinicModelNumSavedClinics, selected);
        }
        if ((dirtyFlags & 0x2082L) != 0L) {
            this.topDivider.setVisibility(unavailableVisibility);
            this.bottomDivider.setVisibility(unavailableVisibility);
            this.unavailableText.setVisibility(unavailableVisibility);
        }
        if ((dirtyFlags & 0x2012L) != 0L) {
            TextViewBindingAdapter.setText(this.addressText, clinicAddress);
        }
        if ((dirtyFlags & 0x2042L) != 0L) {
            TextViewBindingAdapter.setText(this.hoursText, clinicHoursSummary);
        }
        if ((dirtyFlags & 0x3086L) != 0L) {
            this.hoursText.setVisibility(hoursVisibility);
        }
        if ((0x2022L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.distanceText, clinicDistance);
        }
        if ((dirtyFlags & 0x2182L) != 0L) {
            this.onlineHoursText.setVisibility(onlineHoursVisibility);
        }
        // Runs the included layout's pending bindings after this pass has handed it the clinic, so
        // both update in the same pass.
        ViewDataBinding.executeBindingsOn(this.includedLayout);
    }

    /**
     * Handles only fieldId 0, which sets bit 0x1. Other ids are reported as unhandled.
     */
    public final boolean onChangeIncludedLayout(ClinicBindingBase includedLayout, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
                return true;
            }
        }
        return false;
    }

    /**
     * Maps clinic model notifications to bits: 0 (whole object) to 0x4, 41 to 0x800, 56 to 0x1000.
     * Returning true tells the framework a rebind is needed, and false means no rebind.
     */
    public final boolean onChangeClinicModel(ClinicModel clinicModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
                return true;
            }
        }
        if (fieldId == 41) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
                return true;
            }
        }
        if (fieldId == 56) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
                return true;
            }
        }
        return false;
    }

    /**
     * Maps each observed clinic field id to its own bit, from 0x8 to 0x400, so executeBindings
     * refreshes only the views that read that field. Unknown ids return false and cause no rebind.
     */
    public final boolean onChangeClinic(UrgentCareCard clinic, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
                return true;
            }
        }
        if (fieldId == 104) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
                return true;
            }
        }
        if (fieldId == 47) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
                return true;
            }
        }
        if (fieldId == 94) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
                return true;
            }
        }
        if (fieldId == 63) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
                return true;
            }
        }
        if (fieldId == 38) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
                return true;
            }
        }
        if (fieldId == 185) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
                return true;
            }
        }
        if (fieldId == 133) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
                return true;
            }
        }
        if (fieldId == 127) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
                return true;
            }
        }
        return false;
    }

    /**
     * Reports pending work if this binding has dirty bits or the included layout still has pending
     * bindings of its own.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (includedLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setClinic(UrgentCareCard clinic) {
        updateRegistration(1, clinic);
        this.mClinic = clinic;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(178);
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This is an assignment, not an OR. 0x2000 alone satisfies every view-writing mask in
            // executeBindings, so other bits would add nothing.
            mDirtyFlags = 8192L;
        }
        includedLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the updateRegistration slots: 0 is the included layout, 1 the
        // clinic, 2 the clinic model. Any other id is ignored.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                if (localFieldId != 2) {
                    return false;
                }
                return onChangeClinicModel((ClinicModel) object, fieldId);
            }
            return onChangeClinic((UrgentCareCard) object, fieldId);
        }
        return onChangeIncludedLayout((ClinicBindingBase) object, fieldId);
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        includedLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 178 goes to setClinic and 55 to setClinicModel. Any other id returns false, and a value
        // of the wrong type fails the cast with ClassCastException.
        if (178 == variableId) {
            setClinic((UrgentCareCard) variable);
        } else {
            if (55 != variableId) {
                return false;
            }
            setClinicModel((ClinicModel) variable);
        }
        return true;
    }

    /**
     * The array order must match the superclass parameter order. Slot 11 holds the included
     * binding and slot 12 the swipe image.
     */
    public ClinicCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
        , (ThemedButton) bindings[7]
        , (ThemedButton) bindings[6]
        , (ClinicBindingBase) bindings[11]
        , (View) bindings[12]
        , (ConstraintLayout) bindings[0]
        , (View) bindings[8]
        , (View) bindings[10]
        , (TextView) bindings[9]
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (TextView) bindings[5]
        );
        // Clears the markers the layout used to locate bound views, so they do not stay behind as
        // view tags.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        // Registers the included binding as a child of this one, so its rebind requests are routed
        // through this binding.
        setContainedBinding(this.includedLayout);
        this.cardLayout.setTag(null);
        this.topDivider.setTag(null);
        this.bottomDivider.setTag(null);
        this.unavailableText.setTag(null);
        this.nameText.setTag(null);
        this.addressText.setTag(null);
        this.hoursText.setTag(null);
        this.distanceText.setTag(null);
        this.onlineHoursText.setTag(null);
        setRootTag(root);
        // Forces the first pass to write every bound view.
        invalidateAll();
    }
}
