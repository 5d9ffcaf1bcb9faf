package com.brivitra.patientengagement.infectioncontrol.models;

import androidx.lifecycle.LiveData;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.OnWebServiceCompleteListener;
import com.brivitra.patientengagement.core.webservice.OnWebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException;

import elroro.lifecycle.MutableLiveValue;

/**
 * A view model to retrieve and save infection control status data.
 */
public class InfectionControlStatusViewModel extends androidx.lifecycle.m {

    /**
     * Created by the first getStatus call. Every later load writes into this same instance, so
     * existing observers also receive refreshed values.
     */
    private MutableLiveValue<InfectionControlStatus> statusData;

    private void loadStatus(PatientContext patientContext) {
        // Each call builds a new service object, so a refresh sends a fresh request instead of
        // reusing an earlier one.
        final WebService<InfectionControlStatus> webService = InfectionControlStatus.createWebService(patientContext);
        webService.setCompleteListener(new OnWebServiceCompleteListener<InfectionControlStatus>() {
            @Override
            public void onWebServiceComplete(InfectionControlStatus infectionControlStatus) {
                // Cache failed organizations into the status object.
                infectionControlStatus.setFailedOrganizations(webService.getFailedOrganizations());
                // Observers get the status only after the failed organizations have been attached
                // to it.
                statusData.setValue(infectionControlStatus);
            }
        });
        webService.setErrorListener(new OnWebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceFailedException ex) {
                // On failure observers get null, so a null value means the load failed, not that
                // there is no data.
                statusData.setValue(null);
            }
        });
        webService.run();
    }

    /**
     * Get infection control status live data. Loads the status upon first call.
     *
     * @param patientContext The patient context
     * @return The infection control status for the patient context
     */
    public LiveData<InfectionControlStatus> getStatus(PatientContext patientContext) {
        // Only the first call's patient context starts a load. Later calls return the cached data
        // whatever context they pass.
        if (statusData == null) {
            statusData = new MutableLiveValue<>();

            loadStatus(patientContext);
        }

        return statusData;
    }

    /**
     * Update cached status data with new status object.
     *
     * @param status Status to cache
     */
    public void setStatus(InfectionControlStatus status) {
        statusData.setValue(status);
    }

    /**
     * Forces this view model to reload the status for the given patient context.
     *
     * @param patientContext The patient context to get information for
     */
    public void refreshStatus(PatientContext patientContext) {
        loadStatus(patientContext);
    }
}
