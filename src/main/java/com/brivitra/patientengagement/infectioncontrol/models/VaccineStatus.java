package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Enum representing the status of a vaccine.
 */
public enum  VaccineStatus {
    /**
     * Vaccine has not been administered yet.
     */
    @SerializedName("0")
    NotStarted(0),
    /**
     * Vaccine has been started.
     */
    @SerializedName("1")
    InProgress(1),
    /**
     * Vaccine has been fully administered.
     */
    @SerializedName("2")
    Completed(2),
    /**
     * Vaccine status is unknown.
     */
    @SerializedName("3")
    Unknown(3),
    /**
     * Vaccine status is hidden.
     */
    @SerializedName("4")
    Hidden(4);

    /**
     * Must equal the number in the constant's SerializedName. Gson reads JSON by that name, while
     * fromValue matches on this field.
     */
    private int _value;

    VaccineStatus(int value) {
        this._value = value;
    }

    /**
     * Get the VaccineStatus based on the integer value.
     *
     * @param value The integer value
     * @return The VaccineStatus if the value exists, null otherwise
     */
    public static VaccineStatus fromValue(int value) {
        for (VaccineStatus status : VaccineStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        // An unmatched code gives null, not Unknown, so callers must handle null.
        return null;
    }

    /**
     * Get the value for this vaccine status.
     *
     * @return The value of the status
     */
    public int getValue() {
        return _value;
    }

    /**
     * Returns whether this vaccine status represents that the user at least has started or finished their vaccine
     * @return True if the user is InProgress or Completed. False otherwise
     */
    public boolean isStarted() {
        // NotStarted, Unknown and Hidden all count as not started.
        return this == VaccineStatus.InProgress || this == VaccineStatus.Completed;
    }
}
