// Stand-in for the patient-portal SDK: a user signed in to an organization's portal.
package com.brivitra.patientengagement.core.session;

public interface IPEUser {
}
