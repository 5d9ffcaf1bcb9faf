// Stand-in for the patient-portal SDK: the patient a portal page is opened for, with the patient's organization.
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class PatientContext extends UserContext {
    public PatientContext() {
        this(null);
    }

    public PatientContext(@Nullable IPEOrganization organization) {
        super(organization);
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
