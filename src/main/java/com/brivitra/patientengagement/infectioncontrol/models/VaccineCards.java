package com.brivitra.patientengagement.infectioncontrol.models;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.WebService;
import com.brivitra.patientengagement.infectioncontrol.webservice.InfectionControlWebServiceFactory;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Response object for the service call to retrieve a user's vaccine cards as barcode images.
 */
public class VaccineCards implements Serializable {

    /**
     * Each element holds the encoded bytes of one barcode image, turned into a Bitmap by
     * decodeBarcodeImage.
     */
    @SerializedName("VaccineBarcodes")
    private List<byte[]> vaccineBarcodes;

    @SerializedName("TestResultsBarcodes")
    private List<byte[]> testResultsBarcodes;

    @SerializedName("LearnMoreLink")
    private LearnMoreLink learnMoreLink;

    public LearnMoreLink getLearnMoreLink() {
        return learnMoreLink;
    }

    /**
     * Get the list of vaccine barcodes as image byte data.
     *
     * @return the byte array list of vaccine barcodes
     */
    public List<byte[]> getVaccineBarcodes() {
        return vaccineBarcodes;
    }

    /**
     * Get the list of test result barcodes as image byte data.
     *
     * @return the byte array list of covid test result barcodes
     */
    public List<byte[]> getTestResultsBarcodes() {
        return testResultsBarcodes;
    }

    /**
     * Helper method for decoding and preparing the barcode image to be displayed.
     *
     * @param barcode the byte[] barcode representation
     * @return a Bitmap for displaying
     */
    public static Bitmap decodeBarcodeImage(byte[] barcode) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel and has no alpha channel, half the memory of ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // No dithering and no density scaling, so each barcode module keeps its exact pixels and
        // is not resampled.
        options.inDither = false;
        options.inScaled = false;
        // barcode must be non-null, since barcode.length is read here. decodeByteArray returns
        // null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(barcode, 0, barcode.length, options);
    }

    /**
     * Generates a WebService subclass for retrieving vaccine card barcodes.
     *
     * @param patientContext the patient context
     * @param resend true if a resend call should be part of this call
     * @param organizationId the organization id this call is going to
     * @param show true to show the barcodes
     * @param manualEntryJson the JSON String for a manual entry request
     * @return a WebService subclass to handle this call
     */
    public static WebService<VaccineCards> createWebService(PatientContext patientContext, boolean resend,
                                                            String organizationId, boolean show,
                                                            String manualEntryJson) {
        // The second argument is always true from this method. The remaining arguments pass
        // through in order.
        return (WebService) InfectionControlWebServiceFactory.getInstance().getVaccineCards(patientContext, true, resend,
                organizationId, show, manualEntryJson);
    }
}
