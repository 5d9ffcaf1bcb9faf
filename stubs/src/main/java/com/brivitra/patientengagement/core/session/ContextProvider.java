// Stand-in for the patient-portal SDK: the portal session's contexts: the current one (the current person's, while
// someone is signed in to the portal) and those of a user or patient of an organization.
package com.brivitra.patientengagement.core.session;

import androidx.annotation.Nullable;

import epic.mychart.android.library.api.classes.WPAPIPersonManager;
import epic.mychart.android.library.utilities.AppConfigUtil;
import epic.mychart.android.library.prelogin.WebServer;

public class ContextProvider {
    private static final ContextProvider instance = new ContextProvider();

    private ContextProvider() {
    }

    public static ContextProvider get() {
        return instance;
    }

    /** The branded theme of the organization the user is signed in to (this portal has none). */
    @Nullable
    public static IPETheme getThemeForCurrentOrganization() {
        WebServer server = AppConfigUtil.getWebServer();
        return server == null ? null : server.getTheme();
    }

    /** The current patient's context while someone is signed in to the portal, else null. */
    @Nullable
    public OrganizationContext getContext() {
        return WPAPIPersonManager.getCurrentPerson() == null ? null : new PatientContext();
    }

    /** The context of a signed-in user of the organization. */
    public UserContext getContext(@Nullable IPEOrganization organization, @Nullable IPEUser user) {
        return new UserContext(organization, user);
    }

    /** The context of a patient that a signed-in user of the organization may act for. */
    public PatientContext getContext(@Nullable IPEOrganization organization, @Nullable IPEUser user, @Nullable IPEPerson patient) {
        return new PatientContext(organization, user, patient);
    }
}
