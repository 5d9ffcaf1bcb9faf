package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Model representation of the infection control status information.
 */
public class InfectionControlStatusInfo {

    /**
     * Unlike the sibling response models, this class does not implement Serializable. Both fields
     * stay null when their keys are absent.
     */
    @SerializedName("NewCovidStatus")
    private InfectionControlStatus newCovidStatus;

    @SerializedName("ReconStatus")
    private ReconciliationStatus reconStatus;

    /**
     * Get the new covid status.
     *
     * @return the NewCovidStatus
     */
    public InfectionControlStatus getNewCovidStatus() {
        return newCovidStatus;
    }

    /**
     * Get the reconciliation status.
     *
     * @return the ReconStatus
     */
    public ReconciliationStatus getReconStatus() {
        return reconStatus;
    }


}
