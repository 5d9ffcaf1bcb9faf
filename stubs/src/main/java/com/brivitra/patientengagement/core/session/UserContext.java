// Stand-in for the patient-portal SDK: the signed-in user of a portal session, with the people the user may act for.
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.classes.WPAPIPersonManager;

import java.util.List;

public class UserContext extends OrganizationContext {
    public UserContext() {
        this(null);
    }

    public UserContext(@Nullable IPEOrganization organization) {
        super(organization);
    }

    /** The people the signed-in user may act for (the user first), or null while nobody is signed in. */
    @Nullable
    public List<IPEPerson> getPersonList() {
        return WPAPIPersonManager.getPeople();
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel source) {
            return new UserContext(source.readParcelable(UserContext.class.getClassLoader()));
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
