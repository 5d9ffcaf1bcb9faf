/*
 * Wraps the QueryInfo that Gson reads from the "QueryInfo" key; getQueryInfo returns it, or null
 * when the key is absent.
 */
package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents the response containing the query information.
 */
public class QueryInfoResponse implements Serializable {
    @SerializedName("QueryInfo")
    private QueryInfo queryInfo;

    public QueryInfo getQueryInfo() {
        return queryInfo;
    }
}
