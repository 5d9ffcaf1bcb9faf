// Stand-in for the patient-portal SDK: the organization a portal page or deep link belongs to (its id, name and logo,
// and whether it is another organization than the one the user signed in to).
package com.brivitra.patientengagement.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PEOrganizationInfo implements Parcelable {
    private final String organizationName;
    private final String organizationID;
    private final String logoUrl;
    private final boolean external;

    public PEOrganizationInfo() {
        this(null, null, null, false);
    }

    public PEOrganizationInfo(String organizationName) {
        this(organizationName, null, null, false);
    }

    public PEOrganizationInfo(String organizationName, String organizationID, String logoUrl, boolean external) {
        this.organizationName = organizationName;
        this.organizationID = organizationID;
        this.logoUrl = logoUrl;
        this.external = external;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public String getOrganizationID() {
        return organizationID;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    /** Whether the organization is a payer that also provides care; no such organization here. */
    public boolean getIsPayviderPayer() {
        return false;
    }

    public boolean isExternal() {
        return external;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(organizationName);
        parcel.writeString(organizationID);
        parcel.writeString(logoUrl);
        parcel.writeInt(external ? 1 : 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PEOrganizationInfo> CREATOR = new Creator<PEOrganizationInfo>() {
        @Override
        public PEOrganizationInfo createFromParcel(Parcel parcel) {
            return new PEOrganizationInfo(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() == 1);
        }

        @Override
        public PEOrganizationInfo[] newArray(int size) {
            return new PEOrganizationInfo[size];
        }
    };
}
