// Stand-in for the patient-portal SDK: the patient a portal page is opened for, with the patient's organization.
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class PatientContext implements Parcelable {
    @Nullable
    private final IPEOrganization organization;

    public PatientContext() {
        this(null);
    }

    public PatientContext(@Nullable IPEOrganization organization) {
        this.organization = organization;
    }

    @Nullable
    public IPEOrganization getOrganization() {
        return organization;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(organization, flags);
    }

    public static final Creator<PatientContext> CREATOR = new Creator<PatientContext>() {
        @Override
        public PatientContext createFromParcel(Parcel source) {
            return new PatientContext(source.readParcelable(PatientContext.class.getClassLoader()));
        }

        @Override
        public PatientContext[] newArray(int size) {
            return new PatientContext[size];
        }
    };
}
