// Stand-in for the patient-portal SDK: a user signed in to an organization's portal (a person of the portal account),
// whether the user's session has timed out, and the locale sent with the user's requests.
package com.brivitra.patientengagement.core.session;

public interface IPEUser extends IPEPerson {
    boolean isTimeout();

    String getLocaleString();

    default String getCommandLocaleString() {
        return getLocaleString();
    }
}
