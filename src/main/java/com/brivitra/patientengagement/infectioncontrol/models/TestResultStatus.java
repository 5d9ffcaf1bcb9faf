package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Enum representing the status of a test result.
 */
public enum TestResultStatus {
    /**
     * Test result status is unknown.
     */
    @SerializedName("0")
    Unknown(0),
    /**
     * Test result status is detected.
     */
    @SerializedName("1")
    Detected(1),
    /**
     * Test result status is not detected.
     */
    @SerializedName("2")
    NotDetected(2),
    /**
     * Test result status is pending.
     */
    @SerializedName("3")
    Pending(3);

    /**
     * Must equal the number in the constant's SerializedName. Gson reads JSON by that name, while
     * fromValue matches on this field.
     */
    private int _value;

    TestResultStatus(int value) {
        this._value = value;
    }

    /**
     * Get the TestResultStatus based on the integer value.
     *
     * @param value The integer value
     * @return The TestResultStatus if the value exists, null otherwise
     */
    public static TestResultStatus fromValue(int value) {
        for (TestResultStatus status : TestResultStatus.values()) {
            if (status.getValue() == value) {
                return status;
            }
        }
        // An unmatched code gives null, not Unknown, so callers must handle null.
        return null;
    }

    /**
     * Get the value for this test result status.
     *
     * @return The value of the status
     */
    public int getValue() {
        return _value;
    }

    /**
     * Returns whether this test status represents a terminal state (where we're no longer waiting for the final result)
     *
     * @return True if we aren't still waiting for the result. False otherwise
     */
    public boolean isResulted() {
        // Unknown and Pending both count as not resulted.
        return this == TestResultStatus.Detected || this == TestResultStatus.NotDetected;
    }
}
