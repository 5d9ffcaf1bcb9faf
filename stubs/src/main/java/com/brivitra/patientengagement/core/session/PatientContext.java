// Stand-in for the patient-portal SDK: the patient a portal page is opened for (by default the portal session's current
// person), with the patient's organization and the signed-in user. Parcelled with the ids of both.
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.classes.WPAPIPersonManager;

import java.util.Objects;

public class PatientContext extends UserContext {
    @Nullable
    private final IPEPatient patient;

    public PatientContext() {
        this(null);
    }

    public PatientContext(@Nullable IPEOrganization organization) {
        this(organization, WPAPIPersonManager.getSignedInUser(), (IPEPerson) WPAPIPersonManager.getCurrentPerson());
    }

    public PatientContext(@Nullable IPEOrganization organization, @Nullable IPEUser user, @Nullable IPEPerson patient) {
        super(organization, user);
        this.patient = patient instanceof IPEPatient ? (IPEPatient) patient : null;
    }

    @Nullable
    public IPEPatient getPatient() {
        return patient;
    }

    public boolean isSamePatient(@Nullable PatientContext other) {
        return other != null && Objects.equals(idOf(patient), idOf(other.patient));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(idOf(patient));
    }

    public static final Creator<PatientContext> CREATOR = new Creator<PatientContext>() {
        @Override
        public PatientContext createFromParcel(Parcel source) {
            IPEOrganization organization = source.readParcelable(PatientContext.class.getClassLoader());
            IPEUser user = (IPEUser) personWithId(source.readString());
            return new PatientContext(organization, user, personWithId(source.readString()));
        }

        @Override
        public PatientContext[] newArray(int size) {
            return new PatientContext[size];
        }
    };
}
