package com.brivitra.patientengagement.infectioncontrol.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Represents the information used for query and sync features.
 */
public class QueryAndSyncInfo implements Serializable {
    /**
     * Gson leaves an absent boolean at false, so a missing flag turns its feature off.
     */
    @SerializedName("CanQueryRegistry")
    private boolean canQueryRegistry;

    @SerializedName("CanShowUpdateBanner")
    private boolean canShowUpdateBanner;

    @SerializedName("CanSyncH2GVaccines")
    private boolean canSyncH2GVaccines;

    /**
     * Null, not empty, when the key is absent.
     */
    @SerializedName("LastQueriedOrganizations")
    private List<UnreconciledOrganizationInfo> lastQueriedOrganizations;

    /**
     * Same enum as QueryInfo, read here from the key "QueryAndSyncStatus".
     */
    @SerializedName("QueryAndSyncStatus")
    private RegistryQueryStatus queryAndSyncStatus;

    @SerializedName("LastQueryHadUnsupportedOrgs")
    private boolean lastQueryHadUnsupportedOrgs;

    @SerializedName("LastQueryIncludedRegistries")
    private boolean lastQueryIncludedRegistries;

    @SerializedName("QueryAndSyncTimedOut")
    private boolean queryAndSyncTimedOut;

    /**
     * Whether we can query registries.
     *
     * @return CanQueryRegistry
     */
    public boolean isCanQueryRegistry() {
        return canQueryRegistry;
    }

    /**
     * Whether we can show the update banner.
     *
     * @return CanShowUpdateBanner
     */
    public boolean isCanShowUpdateBanner() {
        return canShowUpdateBanner;
    }

    /**
     * Whether we can sync vaccines from H2G organizations.
     *
     * @return CanSyncH2GVaccines
     */
    public boolean isCanSyncH2GVaccines() {
        return canSyncH2GVaccines;
    }

    /**
     * Whether the user can query registries or sync vaccines from H2G organizations.
     *
     * @return true if any query or sync is possible.
     */
    public boolean canQueryOrSync() {
        // True when either capability is on. canShowUpdateBanner plays no part.
        return canQueryRegistry || canSyncH2GVaccines;
    }

    /**
     * Information about the last query that was run.
     *
     * @return LastQueriedOrganizations
     */
    public List<UnreconciledOrganizationInfo> getLastQueriedOrganizations() {
        return lastQueriedOrganizations;
    }

    /**
     * The current status of query and sync.
     *
     * @return QueryAndSyncStatus
     */
    public RegistryQueryStatus getQueryAndSyncStatus() {
        return queryAndSyncStatus;
    }

    /**
     * Whether or not the last query and sync had unsupported organizations.
     *
     * @return LastQueryHadUnsupportedOrgs
     */
    public boolean lastQueryHadUnsupportedOrgsFlag() {
        return lastQueryHadUnsupportedOrgs;
    }

    /**
     * Whether or not the last query and sync included registries.
     *
     * @return LastQueryIncludedRegistries
     */
    public boolean lastQueryIncludedRegistriesFlag() {
        return lastQueryIncludedRegistries;
    }

    /**
     * Whether or not the last query and sync call timed out.
     *
     * @return QueryAndSyncTimedOut
     */
    public boolean isQueryAndSyncTimedOut() {
        return queryAndSyncTimedOut;
    }
}
