package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

/**
 * Represents the registry action that a vaccine is currently in.
 */
public enum RegistryAction {
    /**
     * No (or an unknown) action.
     */
    @SerializedName("0")
    None(0),
    /**
     * Add to some registry.
     */
    @SerializedName("46")
    Add(46),
    /**
     * Remove from some registry.
     */
    @SerializedName("47")
    Remove(47);

    /**
     * The codes 0, 46 and 47 are not consecutive. This field must equal the constant's
     * SerializedName string.
     */
    private int _value;

    RegistryAction(int value) {
        this._value = value;
    }

    /**
     * Gets the RegistryAction from an integer value.
     * @param value The integer value.
     * @return The RegistryAction instance, or null if none matches.
     */
    public static RegistryAction fromValue(int value) {
        for (RegistryAction action : RegistryAction.values()) {
            if (action.getValue() == value) {
                return action;
            }
        }
        // Any other code gives null, not None.
        return null;
    }

    /**
     * Gets the integer value for this action.
     * @return The value of this action.
     */
    public int getValue() {
        return _value;
    }
}
