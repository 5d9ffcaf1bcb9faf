/*
 * Wraps the VaccinePdfInfo that Gson reads from the "VaccinePdfInfo" key of the PDF card response;
 * the getter returns it unchanged.
 */
package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response object for PDF vaccine card request.
 */
public class VaccinePdfResponse implements Serializable {
    @SerializedName("VaccinePdfInfo")
    private VaccinePdfInfo vaccinePdfInfo;

    public VaccinePdfInfo getVaccinePdfInfo() {
        return vaccinePdfInfo;
    }
}
