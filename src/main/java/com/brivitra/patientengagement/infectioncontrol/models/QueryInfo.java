package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Represents the information used for registry query features.
 */
public class QueryInfo implements Serializable {
    /**
     * Same JSON key as in QueryAndSyncInfo. This type carries only the query flags, with no sync
     * flags.
     */
    @SerializedName("CanQueryRegistry")
    private boolean canQueryRegistry;

    @SerializedName("CanShowQueryBanner")
    private boolean canShowQueryBanner;

    /**
     * The key here is "RegistryQueryStatus", while QueryAndSyncInfo reads the same enum from
     * "QueryAndSyncStatus".
     */
    @SerializedName("RegistryQueryStatus")
    private RegistryQueryStatus registryQueryStatus;

    /**
     * Whether we can query registries.
     *
     * @return CanQueryRegistry
     */
    public boolean isCanQueryRegistry() {
        return canQueryRegistry;
    }

    /**
     * Whether we can show the query banner.
     *
     * @return CanShowQueryBanner
     */
    public boolean isCanShowQueryBanner() {
        return canShowQueryBanner;
    }

    /**
     * The current status of the registry query.
     *
     * @return RegistryQueryStatus
     */
    public RegistryQueryStatus getRegistryQueryStatus() {
        return registryQueryStatus;
    }
}
