package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents the response containing the query and sync information.
 */
public class QueryAndSyncResponse implements Serializable {
    /**
     * Envelope for the "QueryAndSyncInfo" key. The getter returns null when the key is missing.
     */
    @SerializedName("QueryAndSyncInfo")
    private QueryAndSyncInfo queryAndSyncInfo;

    public QueryAndSyncInfo getQueryAndSyncInfo() {
        return queryAndSyncInfo;
    }
}
