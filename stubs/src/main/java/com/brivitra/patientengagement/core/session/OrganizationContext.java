// Stand-in for the patient-portal SDK: a portal session's context for one organization: the organization and
// its signed-in portal user (none while nobody is signed in to the portal).
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.classes.WPAPIPersonManager;

import java.util.Collections;
import java.util.List;

public class OrganizationContext implements Parcelable {
    @Nullable
    private final IPEOrganization organization;

    public OrganizationContext(@Nullable IPEOrganization organization) {
        this.organization = organization;
    }

    @Nullable
    public IPEOrganization getOrganization() {
        return organization;
    }

    /** The organization's signed-in portal users: the one who signed in, or none. */
    @Nullable
    public List<IPEUser> getUsers() {
        IPEUser user = WPAPIPersonManager.getSignedInUser();
        return user == null ? null : Collections.singletonList(user);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(organization, flags);
    }

    public static final Creator<OrganizationContext> CREATOR = new Creator<OrganizationContext>() {
        @Override
        public OrganizationContext createFromParcel(Parcel source) {
            return new OrganizationContext(source.readParcelable(OrganizationContext.class.getClassLoader()));
        }

        @Override
        public OrganizationContext[] newArray(int size) {
            return new OrganizationContext[size];
        }
    };
}
