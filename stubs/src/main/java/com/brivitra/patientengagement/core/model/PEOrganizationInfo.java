// Stand-in for the patient-portal SDK: the organization a portal page or deep link belongs to.
package com.brivitra.patientengagement.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class PEOrganizationInfo implements Parcelable {
    @Nullable
    private final String organizationName;

    public PEOrganizationInfo() {
        this(null);
    }

    public PEOrganizationInfo(@Nullable String organizationName) {
        this.organizationName = organizationName;
    }

    @Nullable
    public String getOrganizationName() {
        return organizationName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(organizationName);
    }

    public static final Creator<PEOrganizationInfo> CREATOR = new Creator<PEOrganizationInfo>() {
        @Override
        public PEOrganizationInfo createFromParcel(Parcel source) {
            return new PEOrganizationInfo(source.readString());
        }

        @Override
        public PEOrganizationInfo[] newArray(int size) {
            return new PEOrganizationInfo[size];
        }
    };
}
