/*
 * Holds the health cards returned by the server as a single JSON string, and builds the web
 * service call that fetches them. Gson fills the one field from the "JsonWrappedHealthCards" key.
 * The getter returns that string unparsed, so turning it into cards is left to the caller.
 */
package com.brivitra.patientengagement.infectioncontrol.models;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response object for the service call to retrieve health cards.
 */
public class HealthCardsResponse implements Serializable {
    @SerializedName("JsonWrappedHealthCards")
    private String healthCardsJson;

    public String getJsonWrappedHealthCards() {
        return healthCardsJson;
    }

    public static WebService<HealthCardsResponse> createWebService(PatientContext patientContext,
                                                                   boolean includeQrCodes, String orgId,
                                                                   boolean isResend, String manualEntryJson) {
        // The factory result is cast to a raw WebService so it can be returned as
        // WebService<HealthCardsResponse>. All five arguments pass through in the same order.
        return (WebService) InfectionControlWebServiceFactory.getInstance().getHealthCards(patientContext,
                includeQrCodes, orgId, isResend, manualEntryJson);
    }
}
