// Stand-in for the patient-portal SDK: the signed-in user of a portal session, with the people the user may act for.
// Parcelled with the user's id, which names the same person of the portal session when read back.
package com.brivitra.patientengagement.core.session;

import android.os.Parcel;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.classes.WPAPIPersonManager;

import java.util.List;
import java.util.Objects;

public class UserContext extends OrganizationContext {
    @Nullable
    private final IPEUser user;

    public UserContext() {
        this(null);
    }

    public UserContext(@Nullable IPEOrganization organization) {
        this(organization, WPAPIPersonManager.getSignedInUser());
    }

    public UserContext(@Nullable IPEOrganization organization, @Nullable IPEUser user) {
        super(organization);
        this.user = user;
    }

    @Nullable
    public IPEUser getUser() {
        return user;
    }

    public boolean isSameUser(@Nullable UserContext other) {
        return other != null && Objects.equals(idOf(user), idOf(other.user));
    }

    @Nullable
    static String idOf(@Nullable IPEPerson person) {
        return person == null ? null : person.getIdentifier();
    }

    /** The person of the portal session with the id, or null. */
    @Nullable
    static IPEPerson personWithId(@Nullable String id) {
        List<IPEPerson> people = WPAPIPersonManager.getPeople();
        if (people != null) {
            for (IPEPerson person : people) {
                if (person.getIdentifier().equals(id)) {
                    return person;
                }
            }
        }
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(idOf(user));
    }

    /** The people the signed-in user may act for (the user first), or null while nobody is signed in. */
    @Nullable
    public List<IPEPerson> getPersonList() {
        return WPAPIPersonManager.getPeople();
    }

    public static final Creator<UserContext> CREATOR = new Creator<UserContext>() {
        @Override
        public UserContext createFromParcel(Parcel source) {
            return new UserContext(source.readParcelable(UserContext.class.getClassLoader()), (IPEUser) personWithId(source.readString()));
        }

        @Override
        public UserContext[] newArray(int size) {
            return new UserContext[size];
        }
    };
}
