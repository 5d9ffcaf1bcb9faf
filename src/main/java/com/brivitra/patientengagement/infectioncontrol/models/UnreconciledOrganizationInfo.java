/*
 * Adds one flag to the organization model, saying whether the organization has unreconciled
 * vaccinations. The flag is filled by Gson from JSON or restored from a Parcel. writeToParcel
 * writes the parent's fields first and the flag last, and the Parcel constructor reads them back
 * in that same order, so the two must change together.
 */
package com.brivitra.patientengagement.infectioncontrol.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.google.gson.annotations.SerializedName;

/**
 * Represents information about an unreconciled organization.
 */
public class UnreconciledOrganizationInfo extends PEOrganizationInfo {
    @SerializedName("HasUnreconciledVaccinations")
    private boolean hasUnreconciledVaccinations;

    /**
     * Whether or not this org has unreconciled vaccinations.
     *
     * @return HasUnreconciledVaccinations
     */
    public boolean isUnreconciledVaccinations() {
        return hasUnreconciledVaccinations;
    }

    /**
     * Android uses CREATOR to rebuild single instances through the Parcel constructor below, and
     * to allocate typed arrays.
     */
    public static final Parcelable.Creator<UnreconciledOrganizationInfo> CREATOR =
            new Parcelable.Creator<UnreconciledOrganizationInfo>() {
                public UnreconciledOrganizationInfo createFromParcel(Parcel in) {
                    return new UnreconciledOrganizationInfo(in);
                }

                public UnreconciledOrganizationInfo[] newArray(int size) {
                    return new UnreconciledOrganizationInfo[size];
                }
            };

    public UnreconciledOrganizationInfo(Parcel in) {
        super(in);
        // The flag travels as an int written as 1 or 0; any nonzero value reads back as true.
        hasUnreconciledVaccinations = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    /**
     * Write values to parcel for parceling operation.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(hasUnreconciledVaccinations ? 1 : 0);
    }
}
